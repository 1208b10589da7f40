/*
 * Collects the software installed on the engine and turns it into class instances with named
 * properties. getData asks the deploy controller's repository explorer for every installed SDU and
 * sorts them into SCA and SDA lists. Each SCA becomes an installed-component instance, plus an
 * installed-support-package instance when it carries a support-package version or service level.
 * Each SDA of a recognised software type then becomes a deployed-object instance and is linked to
 * the first component instance with the same name and vendor. Instance numbers come from
 * per-class-name counters inherited from GetData, so each class is reset before use and its
 * counter is raised after every added instance.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.engine.services.dc.api.Client;
import com.sap.engine.services.dc.api.ClientFactory;
import com.sap.engine.services.dc.api.ComponentManager;
import com.sap.engine.services.dc.api.explorer.RepositoryExplorer;
import com.sap.engine.services.dc.api.explorer.RepositoryExplorerFactory;
import com.sap.engine.services.dc.api.model.Sca;
import com.sap.engine.services.dc.api.model.ScaId;
import com.sap.engine.services.dc.api.model.Sda;
import com.sap.engine.services.dc.api.model.Sdu;
import com.sap.sl.util.components.api.ComponentElementIF;
import com.sap.sl.util.components.xml.api.ComponentElementXMLizerException;
import com.sap.sl.util.components.xml.api.ComponentElementXMLizerFactoryIF;
import com.sap.sl.util.components.xml.api.ComponentElementXMLizerIF;
import com.sap.sld.api.util.MiscUtil;
import com.sap.sldserv.J2EEAssocInst;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state of its own; the id parameters and instance counters that getData relies on are
 * handed to and held by GetData.
 */
public class GetInstalledComponents extends GetData {

    private static final Location LOCATION = Location
            .getLocation(GetInstalledComponents.class);

    public GetInstalledComponents(ApplicationServiceContext applServCtx,
            Params.Ids idParams) {
        super(applServCtx, idParams);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sap.sldserv.data.GetData#getData()
     */
    @Override
    public J2EEData getData() throws SldServiceException {
        final String method = "getData";
        LOCATION
                .debugT(
                        method,
                        ResourceUtil
                                .formatString(
                                		"",
                                        new Object[] {method, GetInstalledComponents.class}));

		// The factory is obtained outside the try block so that both parsing loops below can use
		// it even when the repository lookup fails.
		ComponentElementXMLizerFactoryIF ceFactory =
			ComponentElementXMLizerFactoryIF.getInstance();

		// If the repository query throws, these lists stay empty, both loops run zero times, and
		// the result still holds all seven classes with no instances.
		List<Sca> scaList = new ArrayList<Sca>();
		List<Sda> sdaList = new ArrayList<Sda>();

		try {
			final ClientFactory cFactory = ClientFactory.getInstance();
			final Client client = cFactory.createClient();

			// Obtain a ComponentManager instance.
			ComponentManager cManager = client.getComponentManager();

			// Create a RepositoryExplorerFactory instance.
			RepositoryExplorerFactory repositoryExplorerFactory =
				cManager.getRepositoryExplorerFactory();

			// Create a RepositoryExplorer instance.
			RepositoryExplorer repositoryExplorer =
				repositoryExplorerFactory.createRepositoryExplorer();

			// List all installed SDUs.
			Sdu[] sduModels = repositoryExplorer.findAll();

			LOCATION.debugT(
				method,
				"Number of Sdu elements: "
				+ sduModels.length);

			// An SDU that is neither an Sca nor an Sda is dropped here and never reported.
			for (int i = 0; i < sduModels.length; i++) {
				Sdu sduModel = sduModels[i];

				if (sduModel instanceof Sca) {
					scaList.add((Sca) sduModel);
				}
				else if (sduModel instanceof Sda) {
					sdaList.add((Sda) sduModel);
				}
			}
		}
		catch (Exception e) {
			// Any failure during lookup is traced and swallowed rather than rethrown, and the
			// lists keep whatever was added before the failure.
			LOCATION.debugT(method, ResourceUtil.formatString(""));

			LoggingHelper.traceThrowable(
                    100,
                    LOCATION, method, e);
		}

		final J2EEClass clsISC = new J2EEClass("SAP_InstalledSoftwareComponent");
		// Resetting the counter restarts numbering for this class on each call. createObjectInst
		// reads the current number, and raiseCurrInstNum advances it only after addInstance
		// succeeds, so a failed creation does not use up a number.
		resetInstanceNumber(clsISC.getName());

		final J2EEClass clsISP = new J2EEClass("SAP_InstalledSupportPackage");
		resetInstanceNumber(clsISP.getName());

		final int scaCount = scaList.size();
		for (int scaIndex = 0; scaIndex < scaCount; ++scaIndex) {
			final Sca sca = scaList.get(scaIndex);
		
			final ComponentElementXMLizerIF ceX;
			try {
				// A parse failure skips only this SCA; the remaining components are still
				// processed.
				ceX = ceFactory.createComponentXMLizerElementFromXML(sca.getComponentElementXML());
			}
			catch (ComponentElementXMLizerException e) {
				LOCATION.debugT(
					method, ResourceUtil.formatString(""));
				LoggingHelper.traceThrowable(
	                    100, LOCATION, method, e);
				continue;
			}
			final ComponentElementIF ce = ceX.getComponentElement();

            final String scaName = sca.getName();
            final String scaVersion = ce.getRelease();
            // Name and release are both required because the GUID is derived from them; if either
            // is null, only a warning is logged and no instance is created.
            if (scaName != null && scaVersion != null) {
				// The GUID is an MD5 over the name and release, so the same component at the same
				// release gets the same SoftwareElementID on every call. The support-package
				// instance reuses it to tie itself to this component.
				final String scaGUID = MiscUtil.md5GUID(new String[] {scaName, scaVersion});
				
				final String scaVendor = sca.getVendor();
				final String scaLastUpdate = ce.getApplyTime();
				final String scaProvider = ce.getComponentProvider();
				
				final J2EEObjInst instISC;
				try
				{
					instISC = clsISC.createObjectInst(getCurrInstNum(clsISC.getName()));
				}
				catch (SldServiceException e)
				{
					LOCATION.debugT(
						method, ResourceUtil.formatString(
							"", new Object[] {clsISC.getName()}));
					LoggingHelper.traceThrowable(
							100, LOCATION, method, e);
					continue;
				}
				instISC.addPropValue("Name", scaName);
				instISC.addPropValue("Version", scaVersion);
				instISC.addPropValue("SoftwareElementID", scaGUID);
				instISC.addPropValue("Vendor", scaVendor);
				instISC.addPropValue("LastUpdate", scaLastUpdate);
				instISC.addPropValue("Provider", scaProvider);
				clsISC.addInstance(instISC);
				raiseCurrInstNum(clsISC.getName());
				
				// Add an entry to SAP_InstalledSupportPackage class pro installed SP.
				/* SPVersion can be null or empty for non-SP component;
				 * in such case the service level is used instead.
				 */
				String spVersion = ce.getSPVersion();
				// For example, an empty SP version with service level "5" yields spVersion "5". If
				// both are null or empty, no support-package instance is created.
				if ((spVersion == null) || (spVersion.length() == 0)) {
					spVersion = ce.getServiceLevel();
				}
				if ((spVersion != null) && (spVersion.length() > 0)) {
					String spName = ce.getSPName();
					// When there is no SP name, the support package is reported under the
					// component's own name.
					if ((spName == null) || (spName.length() == 0)) {
						spName = scaName;
					}
					final String spPatchLevel = ce.getPatchLevel();
			
					final J2EEObjInst instISP;
					try
					{
						instISP = clsISP.createObjectInst(getCurrInstNum(clsISP.getName()));
					}
					catch (SldServiceException e)
					{
						LOCATION.debugT(
							method, ResourceUtil.formatString(
								"", new Object[] {clsISP.getName()}));
						LoggingHelper.traceThrowable(
								100, LOCATION, method, e);
						// This moves on to the next SCA; the component instance added above stays
						// in its class.
						continue;
					}
					instISP.addPropValue("Name", spName);
					instISP.addPropValue("Version", spVersion);
					instISP.addPropValue("PatchLevel", spPatchLevel);
					instISP.addPropValue("SoftwareElementID", scaGUID);
					instISP.addPropValue("Vendor", scaVendor);
					clsISP.addInstance(instISP);
					raiseCurrInstNum(clsISP.getName());
				}
            }
            else {
                LOCATION.warningT(method, ResourceUtil.formatString("", new Object[] {scaName}));
            }
        }

		// Classes for the deployed objects
        final J2EEClass clsApplication = new J2EEClass("SAP_J2EEApplication");
        resetInstanceNumber(clsApplication.getName());
        final J2EEClass clsService = new J2EEClass("");
        resetInstanceNumber(clsService.getName());
        final J2EEClass clsLibrary = new J2EEClass("");
        resetInstanceNumber(clsLibrary.getName());
        final J2EEClass clsInterface = new J2EEClass("SAP_J2EEInterface");
        resetInstanceNumber(clsInterface.getName());
		
		// Class for associating the Sd(u)s and the SCs
		final J2EEClass clsDeployedObjectSC = new J2EEClass("SAP_J2EEDeployedObjectSoftwareComponent", false);
		resetInstanceNumber(clsDeployedObjectSC.getName());

		// The system name is read once and stamped on every deployed-object instance.
		final String systemName = getPropertyValue("SAPSYSTEMNAME");
		final int sdaCount = sdaList.size();
		for (int sdaIndex = 0; sdaIndex < sdaCount; ++sdaIndex) {
			final Sda sda = sdaList.get(sdaIndex);

			// The software type selects the target class by exact, case-sensitive string
			// comparison. A type that matches none of the four branches is skipped before its XML
			// is parsed, so it uses no instance number.
			final String sdaSoftwareType = sda.getSoftwareType().getName();
			final J2EEClass clsDO;
			if ("".equals(sdaSoftwareType)) {
				clsDO = clsApplication;
			}
            else {
            	if ("primary-service".equals(sdaSoftwareType)) {
            		clsDO = clsService;
            	}
                else {
                	if ("primary-library".equals(sdaSoftwareType)
					|| "library".equals(sdaSoftwareType)
					|| "JAVA-LIB".equals(sdaSoftwareType)) {
                		clsDO = clsLibrary;
                	}
                	else {
                		if ("primary-interface".equals(sdaSoftwareType)) {
                			clsDO = clsInterface;
                		}
                		else {
        					// Other software types are skipped.
                			continue;
                		}
                	}
                }
            }

			final ComponentElementXMLizerIF ceX;
			try {
				ceX = ceFactory.createComponentXMLizerElementFromXML(sda.getComponentElementXML());
			}
			catch (ComponentElementXMLizerException e) {
				LOCATION.debugT(
					method, ResourceUtil.formatString(""));
				LoggingHelper.traceThrowable(
	                    100, LOCATION, method, e);
				continue;
			}
			final ComponentElementIF ce = ceX.getComponentElement();

			final String sdaName = sda.getName();
			final String sdaVendor = sda.getVendor();
			// The version object is stored in its toString form.
			final String sdaVersion = sda.getVersion().toString();
			final String sdaProvider = ce.getComponentProvider();
			final J2EEObjInst instDO;
			try
			{
				// The instance number is looked up by class name, so each target class keeps its
				// own counter for this call.
				instDO = clsDO.createObjectInst(getCurrInstNum(clsDO.getName()));
			}
			catch (SldServiceException e)
			{
				LOCATION.debugT(
					method, ResourceUtil.formatString(
						"", new Object[] {clsDO.getName()}));
				LoggingHelper.traceThrowable(
						100, LOCATION, method, e);
				continue;
			}
			instDO.addPropValue("Name", sdaName);
			instDO.addPropValue("DisplayName", sdaName);
			instDO.addPropValue("CreationClassName", clsDO.getName());
			instDO.addPropValue("SystemCreationClassName", "SAP_J2EEEngineCluster");
			instDO.addPropValue("SystemName", systemName);
			instDO.addPropValue("Vendor", sdaVendor);
			instDO.addPropValue("DevCompName", sdaName);
			instDO.addPropValue("Caption", sdaName);
			instDO.addPropValue("Version", sdaVersion);
			instDO.addPropValue("DevCompProvider", sdaProvider);

			clsDO.addInstance(instDO);
			raiseCurrInstNum(clsDO.getName());

			final String scaName;
			final String scaVendor;
			// The SCA id from the deploy model is preferred; the component element's own SC name
			// and vendor are used only when that id is null.
			final ScaId scaId = sda.getScaId();
			if (scaId != null) {
				scaName = scaId.getName();
				scaVendor = scaId.getVendor();
			}
			else {
				scaName = ce.getSCName();
				scaVendor = ce.getSCVendor();
			}
			
			// Without a non-empty name and vendor the deployed object is still reported, but it is
			// not linked to any component and gets no Provider.
			if (scaName != null && scaName.length() > 0
			&& scaVendor != null && scaVendor.length() > 0) {
				// This is a linear scan over the component instances built above, so the work
				// grows with SDAs times SCAs. Only Name and Vendor are compared, not Version, so
				// when several releases share a name the first instance added wins.
				final Iterator<J2EEInst> clsISCIt = clsISC.instanceIterator();
				while (clsISCIt.hasNext()) {
					final J2EEInst instISC = clsISCIt.next();
					if (scaName.equals(instISC.getProperty("Name"))
					&& scaVendor.equals(instISC.getProperty("Vendor"))) {
						final String scaProvider = instISC.getProperty("Provider");
						// The deployed object takes on the Provider of its owning component,
						// alongside the DevCompProvider taken from its own XML.
						instDO.addPropValue("Provider", scaProvider);

						final J2EEAssocInst assocDeployedObjectSC = clsDeployedObjectSC.createAssocInst(getCurrInstNum(clsDeployedObjectSC.getName()));
						// The component is recorded as Antecedent and the deployed object as
						// Dependent, each referenced by its class name and instance name.
						assocDeployedObjectSC.addRefValue(instISC.getClassName(), "Antecedent", instISC.getInstName());
						assocDeployedObjectSC.addRefValue(instDO.getClassName(), "Dependent", instDO.getInstName());
						clsDeployedObjectSC.addInstance(assocDeployedObjectSC);
						raiseCurrInstNum(clsDeployedObjectSC.getName());
						// Stopping at the first match means each SDA gets at most one association.
						break;
					}
				}
			}
		}

        // Every class is added even when it has no instances; the type and version ids come from
        // the parameters given to the constructor.
        final J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());
        result.addClass(clsISC);
        result.addClass(clsISP);
        result.addClass(clsApplication);
        result.addClass(clsService);
        result.addClass(clsLibrary);
        result.addClass(clsInterface);
		result.addClass(clsDeployedObjectSC);
        return result;
    }
}
