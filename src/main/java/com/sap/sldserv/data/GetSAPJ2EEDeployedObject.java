package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.container.ServiceContainerContext;
import com.sap.engine.frame.container.monitor.ComponentMonitor;
import com.sap.engine.frame.container.monitor.InterfaceMonitor;
import com.sap.engine.frame.container.monitor.LibraryMonitor;
import com.sap.engine.frame.container.monitor.ServiceMonitor;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.lib.logging.LoggingHelper;
import com.sap.engine.services.deploy.ApplicationInformation;
import com.sap.engine.services.deploy.DeployService;
import com.sap.sl.util.components.api.ComponentElementIF;
import com.sap.sldserv.J2EEAssocInst;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEInst;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.Manifest;

/**
* This class collects data for SAP_J2EEDeployedObject objects.
**/
public class GetSAPJ2EEDeployedObject extends GetData {

	// Name used to retrieve the "deploy" service reference
    private static final String DEPLOY_CONTEXT              = "deploy";
    
    // Name of SAP Manifest MF file packaged with sda/sca files
    private final static String SAP_MANIFEST_FILE_NAME      = "SAP_MANIFEST.MF";

    // Component type of development components
    private final static String DEVELOPMENT_COMPONENT_ID     = "DC";

    /**
     * Creates an object of this class
     * @param applServCtx	Application service context
     * @param idParams		Ids and parameters mainly used by GetData
     * @see GetData
     */   
	public GetSAPJ2EEDeployedObject(ApplicationServiceContext applServCtx, Params.Ids idParams) {
		super(applServCtx, idParams);
		// Set after the superclass constructor so that traces from this class use its own
		// location.
		LOCATION = Location.getLocation(GetSAPJ2EEDeployedObject.class);
	}

    /**
     * Collects the deployed objects (applications, interfaces, libraries, services)
     * and their associations to installed software components
     * @return collected data
     * @see J2EEData
     */
	public J2EEData getData() throws SldServiceException {
	    final String METHODNAME = "getData";

		LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class } ));

		// Type and version ids come from idParams and are shared by every class collected here.
		J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

		// Get SAP_J2EEApplications.
        result.addClass(this.getJ2EEApplications());

        // Get SAP_J2EEInterfaces
		result.addClass(this.getJ2EEInterfaces());

        // Get SAP_J2EELibraries
		result.addClass(this.getJ2EELibraries());

        // Get SAP_J2EEServices
        result.addClass(this.getJ2EEServices());
        
        // A failure while collecting installed software components is traced as an error. The four
        // deployed-object classes are still returned, only without associations.
        try {
            // Get data of InstalledSoftwareComponent
            J2EEClass clsISC = new GetInstalledSoftwareComponent(applServCtx, idParams).getData().
                getClass("SAP_InstalledSoftwareComponent"); 

            // Without installed software components no associations are built.
            if (clsISC != null) {
                // J2EE data, holds assocs SAP_J2EEDeployedObject <-> SoftwareComponent
                J2EEData dataISC_DO = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

                // The counter for the association class is reset once here, not per call, because
                // each call below only raises it; association numbers therefore stay unique across
                // all four deployed-object classes.
                this.resetInstanceNumber("SAP_J2EEDeployedObjectSoftwareComponent");
                Iterator it = result.getClassIterator();

                // Get dependency relations SAP_InstalledSoftwareComponent <-> SAP_J2EEDeployedObject
                while(it.hasNext()) {
                    // Each class is one of the four collected above.
                    J2EEClass clsDO = (J2EEClass) it.next();
                    J2EEClass clsISC_DO = 
                        this.getDeployedObjectSoftwareComponentAssocs(clsISC, clsDO);
                    dataISC_DO.mergeClass(clsISC_DO);
                }
                
                // Merged only after the loop, so the association class is never walked as one of
                // the deployed-object classes.
                result.merge(dataISC_DO);                    
            }
        }
        catch(SldServiceException e) {
            LoggingHelper.traceThrowable(Severity.ERROR, LOCATION, METHODNAME, e);
        }
        return result;
	}

    /**
     * Retrieves name of CIM ManagedElement 
     * @return ManagedElement name
     * @see J2EEData
     */
    public String getServedClassName() {
        // Name of the CIM class this collector serves; the concrete subclasses are added in
        // getData.
        return "SAP_J2EEDeployedObject";
    }

    /**
     * Private method to create SAP_J2EEService instances
     * @return J2EEClass with all SAP_J2EEService instances or an empty class 
     */
	private J2EEClass getJ2EEServices() {
        final String METHODNAME = "getJ2EEServices";

        LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class }));

		// Create the root class of SAP_J2EEServices
		J2EEClass clazz = new J2EEClass("SAP_J2EEService");
		// Each class starts numbering from the beginning on every collection run.
		resetInstanceNumber(clazz.getName());
		J2EEInst inst = null;

		ServiceMonitor[] servMon = systemMonitor.getServices();
		for(int i = 0; i < servMon.length; i++) {

			// Create a SAP_J2EEService instance
			try {
				// When an instance cannot be created, the service is skipped and the counter is
				// not raised, so numbering stays gapless.
				inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
			}
			catch(SldServiceException e) {
				LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_2008", new Object[] {clazz.getName()}));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
				continue;
			}

			// Read the SAP manifest file of the component
            Manifest mf = this.getSAPManifestForComponent(servMon[i]);

			// Fill all mandatory fields for this instance in a simple and hardcoded style
			inst.addPropValue("Name", servMon[i].getComponentName());
			inst.addPropValue("DisplayName", servMon[i].getDisplayName());
			inst.addPropValue("CreationClassName", "SAP_J2EEService");
			inst.addPropValue("SystemCreationClassName", "SAP_J2EEEngineCluster");
			// Every deployed object is tied to the engine cluster named by SAPSYSTEMNAME.
			inst.addPropValue("SystemName", getPropertyValue("SAPSYSTEMNAME"));

			// Fill properties which are only non-mandatory
			inst.addPropValue("Vendor", servMon[i].getProviderName());

            // A null manifest gives a null entry here, so DevCompName and Version are then left
            // out.
            String devCompName = getManifestEntry("keyname",
                                                  "Implementation-Title", mf);
            if (devCompName != null) {
        		inst.addPropValue("DevCompName", devCompName);
            }
				
            else
                LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                     "keyname", servMon[i].getComponentName()}));
            
            inst.addPropValue("Caption", servMon[i].getDisplayName());

			// Version is omitted silently when missing, unlike DevCompName, which is traced.
			String versionStr = getManifestEntry("keycounter", 
                "Implementation-Version", mf);
			if (versionStr != null) {
				inst.addPropValue("Version", versionStr); 
			}

            // Stored as the string "true" or "false".
            inst.addPropValue("CoreService", String.valueOf(servMon[i].isCore())); 
	
			// Add the current SAP_J2EEService instance to the class
			clazz.addInstance(inst);
			// Raised only after the instance was added, so the counter matches the number of
			// instances in the class.
			raiseCurrInstNum(clazz.getName());
		}
		return(clazz);
	}


    /**
     * Private method to create SAP_J2EELibrary instances
     * @return J2EEClass with all SAP_J2EELibrary instances or an empty class 
     */
	private J2EEClass getJ2EELibraries() {
        final String METHODNAME = "getJ2EELibraries";

        LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class } ));
        
		// Create the root class of SAP_J2EELibraries 
		J2EEClass clazz = new J2EEClass("SAP_J2EELibrary");
		resetInstanceNumber(clazz.getName());
		J2EEInst inst = null;

		LibraryMonitor[] libMon = systemMonitor.getLibraries();
		for(int i = 0; i < libMon.length; i++) {

			// Create a SAP_J2EELibrary instance
			try {
				// When an instance cannot be created, the library is skipped without raising the
				// counter.
				inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
			}
			catch(SldServiceException e) {
				LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_2008", new Object[] {clazz.getName()}));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
				continue;
			}

			// Read the SAP manifest file of the component
            Manifest mf = this.getSAPManifestForComponent(libMon[i]);

			// Fill all mandatory fields for this instance in a simple and hardcoded style
			inst.addPropValue("Name", libMon[i].getComponentName());
			inst.addPropValue("DisplayName", libMon[i].getDisplayName());
			inst.addPropValue("CreationClassName", "SAP_J2EELibrary");
			inst.addPropValue("SystemCreationClassName", "SAP_J2EEEngineCluster");
			inst.addPropValue("SystemName", getPropertyValue("SAPSYSTEMNAME"));
	
			// Fill properties which are only non-mandatory
			inst.addPropValue("Vendor", libMon[i].getProviderName());

            String devCompName = getManifestEntry("keyname",
                                                  "Implementation-Title", mf);
            if (devCompName != null) {
        		inst.addPropValue("DevCompName", devCompName);
            }
				
            else
                LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                     "keyname", libMon[i].getComponentName()}));
            
            inst.addPropValue("Caption", libMon[i].getDisplayName());

			String versionStr = getManifestEntry("keycounter", 
                "Implementation-Version", mf);
			if (versionStr != null) {
				inst.addPropValue("Version", versionStr); 
			}
	
			// Add the current SAP_J2EELibrary instance to the class
			clazz.addInstance(inst);
			raiseCurrInstNum(clazz.getName());
		}
		return(clazz);
	}

    /**
     * Private method to create SAP_J2EEInterface instances
     * @return J2EEClass with all SAP_J2EEInterface instances or an empty class 
     */
	private J2EEClass getJ2EEInterfaces() {
        final String METHODNAME = "getJ2EEInterfaces";
        
        LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class } ));
        
		// Create the root class of SAP_J2EEInterfaces
		J2EEClass clazz = new J2EEClass("SAP_J2EEInterface");
		resetInstanceNumber(clazz.getName());
		J2EEInst inst = null;

		InterfaceMonitor[] ifMon = systemMonitor.getInterfaces();
		for(int i = 0; i < ifMon.length; i++) {

			// Create a SAP_J2EEInterface instance
			try {
				// When an instance cannot be created, the interface is skipped without raising the
				// counter.
				inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
			}
			catch(SldServiceException e) {
				LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_2008", new Object[] {clazz.getName()}));
				LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
				continue;
			}

			// Read the SAP manifest file of the component
            Manifest mf = this.getSAPManifestForComponent(ifMon[i]);
            
			// Fill all mandatory fields for this instance in a simple and hardcoded style
			inst.addPropValue("Name", ifMon[i].getComponentName());
			inst.addPropValue("DisplayName", ifMon[i].getDisplayName());
			inst.addPropValue("CreationClassName", "SAP_J2EEInterface");
			inst.addPropValue("SystemCreationClassName", "SAP_J2EEEngineCluster");
			inst.addPropValue("SystemName", getPropertyValue("SAPSYSTEMNAME"));

			// Fill properties which are only non-mandatory
			inst.addPropValue("Vendor", ifMon[i].getProviderName());

            String devCompName = getManifestEntry("keyname",
                                                  "Implementation-Title", mf);
            if (devCompName != null) {
        		inst.addPropValue("DevCompName", devCompName);
            }
				
            else
                LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                     "keyname", ifMon[i].getComponentName()}));
            
            inst.addPropValue("Caption", ifMon[i].getDisplayName());

			String versionStr = getManifestEntry("keycounter", 
                "Implementation-Version", mf);
			if (versionStr != null) {
				inst.addPropValue("Version", versionStr); 
			}

			// Add the current SAP_J2EEInterface instance to the class
			clazz.addInstance(inst);
			raiseCurrInstNum(clazz.getName());
		}
		return(clazz);
	}

    /**
     * Private method to create SAP_J2EEApplication instances
     * @return J2EEClass with all SAP_J2EEApplication instances or an empty class 
     */
	private J2EEClass getJ2EEApplications() {
        final String METHODNAME = "getJ2EEApplications";

        LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class } ));       
        
		// Create the root class of SAP_J2EEApplications
		J2EEClass clazz = new J2EEClass("SAP_J2EEApplication");
		resetInstanceNumber(clazz.getName());
		J2EEObjInst inst = null;

        try {
            DeployService deployService = (DeployService) ((ServiceContainerContext) applServCtx.
                getContainerContext()).getObjectRegistry().getServiceInterface(DEPLOY_CONTEXT);
            // Without the deploy service an empty application class is returned rather than an
            // error.
            if (deployService == null) {
                LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3030"));
                return (clazz);
            }

            String[] application = deployService.listApplications(null, null);

            for (int i = 0; i < application.length; i++) {

                try {
                    // When an instance cannot be created, the application is skipped and the
                    // counter is not raised, so the next one reuses the number.
                    inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));
                }
                catch(SldServiceException e) {
                    LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_2008", new Object[] {clazz.getName()}));
                    LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
                    continue;
                }

                // Read before DevCompName, Version and Vendor, which all come from this manifest.
                Manifest mf = this.getSAPManifestForApplication(application[i]);

                inst.addPropValue("Name", application[i]);

                ApplicationInformation applInfo = deployService.getApplicationInformation(application[i]);
                String origName = (applInfo != null) ? applInfo.getOriginalAppName() : null;

                String devCompName =  getManifestEntry("keyname", 
                    "Implementation-Title", mf);
                                                       
                // Display name falls back in order: non-empty original name, then DevCompName,
                // then the deployed name. For example, an empty original name and no manifest give
                // the application name itself.
                String displayName = ((origName != null && origName.length() != 0) ? origName :
                                     (devCompName != null) ? devCompName : application[i]);    
                    
                inst.addPropValue("DisplayName", displayName);
                inst.addPropValue("CreationClassName", "SAP_J2EEApplication");
                inst.addPropValue("SystemCreationClassName", "SAP_J2EEEngineCluster");
                inst.addPropValue("SystemName", getPropertyValue("SAPSYSTEMNAME"));

				// Fill properties which are only non-mandatory
                String versionStr = getManifestEntry("keycounter", 
                    "Implementation-Version", mf);
                if (versionStr != null) {
                    inst.addPropValue("Version", versionStr); 
                }
                else
                    LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                         "keycounter", application[i]}));
                  
                // The vendor comes from the manifest only; applications without one get no Vendor
                // property.
                String vendorStr = getManifestEntry("keyvendor", 
                    "Implementation-Vendor-Id", mf);
                if (vendorStr != null)
                    inst.addPropValue("Vendor", vendorStr);
                else
                    LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                         "keyvendor", application[i]}));
                             
                if (devCompName != null) {
                    inst.addPropValue("DevCompName", devCompName);
                }
                       
                else
                    LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3022", new Object[] {
                         "keyname", application[i]}));

                // Add the current SAP_J2EEApplication instance to the class
                clazz.addInstance(inst);
                raiseCurrInstNum(clazz.getName());
            }
        }
        catch (RemoteException e) {
            LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3019", new Object[] {
                GetSAPJ2EEDeployedObject.class.getName() }));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
        }
		return(clazz);
	}


    /**
     * Private method extracting an small J2EE application manifest file
     * which is packed inside sda/sca files and holds the most important
     * development component information
     * @param   applName    Name of the J2EE application
     * @return  Extracted manifest file or null in case of error
     * @see Manifest
     */
    private Manifest getSAPManifestForApplication(String applName) {
        String METHODNAME = "getSAPManifestForApplication";
        Manifest mf = null;

        // Retrieve service reference for 'deploy' service
        DeployService deployService = (DeployService) ((ServiceContainerContext) applServCtx.
            getContainerContext()).getObjectRegistry().getServiceInterface(DEPLOY_CONTEXT);

        // Without the deploy service no manifest can be located; null is returned.
        if (deployService == null) {
            LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3030"));
            return mf;
        }

        try {
            // Get the application information from the deploy service and extract
            // the path to the configuration holding the SAP_MANIFEST.MF
            // Initialize a configuration handler.
            ConfigurationHandler handler = coreCtx.getConfigurationHandlerFactory()
                .getConfigurationHandler();

            ApplicationInformation applInfo = deployService.getApplicationInformation(applName);

            // A missing application information, configuration path or manifest file all end with
            // a null manifest, not an exception.
            if (applInfo != null) {
                String manifestCfgPath = applInfo.getSapManifestCfgPath();

                if (manifestCfgPath != null) {
                    // Opens the configuration that holds the SAP manifest file.
                    Configuration cfg = handler.openConfiguration(manifestCfgPath, 0);

                    // Get the SAP_MANIFEST.MF, then close it and the configuration.
                    try (InputStream is = cfg.getFile(SAP_MANIFEST_FILE_NAME)) {
                        if (is != null) {
                            mf = new Manifest(is);
                        }
                    } finally {
                        handler.closeAllConfigurations();
                    }
                }
            }
        }
        catch (ConfigurationException e) {
            LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3021"));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
        }
        catch (Exception e) {
            LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3018", new Object[] {
                    "Application" } ));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
            mf = null;
        }
        return (mf);
    }

    /**
     * Private method reading the SAP manifest file of a J2EE component
     * @param   compMon    J2EE ComponentMonitor of the component
     * @return  Extracted manifest file or null in case of error
     * @see Manifest
     */
    private Manifest getSAPManifestForComponent(ComponentMonitor compMon) {
        String METHODNAME = "getSAPManifestForComponent";

        Manifest mf = null;
        
        try (InputStream is = compMon.getSAPManifest()) {
            // A component without an SAP manifest yields null.
            if (is != null) {
                mf = new Manifest(is);
            }
        }
        catch (Exception e) {
            LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_3018", new Object[] {
                    compMon.getComponentName() }));
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
            mf = null;
        }
        return (mf);
    }

    /**
     * Private method to create the objects SAP_J2EEDeployedObjectSoftwareComponent
     * for an object of class SAP_DeployedObject
     * @param clsISC    J2EEClass with all instances of SAP_InstalledSoftwareComponent
     * @param clsDO     J2EEClass with all instances of SAP_J2EEDeployedObject
     * @return Object of class SAP_J2EEDeployedObjectSoftwareComponent 
     * @see J2EEClass
     */
    private J2EEClass getDeployedObjectSoftwareComponentAssocs(J2EEClass clsISC, J2EEClass clsDO) {
        final String METHODNAME = "getDeployedObjectSoftwareComponentAssocs";

		LOCATION.debugT(METHODNAME, ResourceUtil.formatString("sld_9028", 
            new Object[] { METHODNAME, GetSAPJ2EEDeployedObject.class } ));
        
        // Holds the associations from installed software components (Antecedent) to deployed
        // objects (Dependent).
        J2EEClass clsISC_DO = new J2EEClass("SAP_J2EEDeployedObjectSoftwareComponent");

        try {
            // Get a hash containing all ComponentElementIF's linked to development components
            HashMap dcMap = hashComponentElements(getComponentsIfForType(DEVELOPMENT_COMPONENT_ID));
            Iterator it = clsDO.instanceIterator();

            // Loop over all instances of SAP_J2EEDeployedObjects
            while (it.hasNext()) {
                J2EEInst instDO = (J2EEInst)it.next();
                // get the name of its development component
                String dcName = instDO.getProperty("DevCompName");

                // Get the related ComponentElementIF
                ComponentElementIF ceDC = (ComponentElementIF) dcMap.get(dcName);
                
                if (ceDC != null) {
                    // Insert the provider of the development component into DO object
                    String dcProvider = ceDC.getComponentProvider();
                    
                    // Set as soon as the development component is known, even when no installed
                    // software component matches later.
                    instDO.addPropValue("DevCompProvider", dcProvider); 

                    // Get the name of the linked software component
                    String scaName = ceDC.getSCName();

                    if (scaName != null && scaName.length() !=0) {
                        Iterator scIt = clsISC.instanceIterator();
                        while (scIt.hasNext()) {
                            J2EEInst instISC = (J2EEInst) scIt.next();
                            // Matching on the software component name ignores case, and only the
                            // first matching installed component is used because of the break
                            // below.
                            if (scaName.equalsIgnoreCase
                                (instISC.getProperty("Name"))) {

                                // found matching component
                                // Add the provider of the software component into DO object
                                String scaProvider = instISC.getProperty("Provider");
                                instDO.addPropValue("Provider", scaProvider);

                                // create the new association instance
                                J2EEAssocInst assocISC_DO = 
                                    J2EEClass.getNewAssocInst(clsISC_DO.getName(), 
                                        getCurrInstNum(clsISC_DO.getName()));

                                // fill the assoc instance with SoftwareComponent as Antecedent
                                // and DeployedObject as Dependent
                                assocISC_DO.addRefValue(instISC.getClassName(), 
                                    "Antecedent", instISC.getInstName());
                                assocISC_DO.addRefValue(instDO.getClassName(),
                                    "Dependent", instDO.getInstName());

                                // add assoc instance to the new class for the assocs
                                clsISC_DO.addInstance(assocISC_DO);
                                raiseCurrInstNum(clsISC_DO.getName());
                                break;
                            }
                        }
                    }
                } // if
            } // while
        }
        catch(Exception e) {
            LoggingHelper.traceThrowable(Severity.DEBUG, LOCATION, METHODNAME, e);
        }
        return(clsISC_DO);
    }

    /**
     * Reads a main-section attribute of a manifest by a primary key with a fallback key.
     */
    private String getManifestEntry (String primary, String secondary, Manifest manifest) {
        String rvalue = null;

        // A null manifest yields null, which the callers treat as "property not set".
        if (manifest != null) {          
            if (primary != null) {
                rvalue = manifest.getMainAttributes().getValue(primary);
                // The primary key wins; the secondary key is read only when the primary is absent.
                // With "keycounter" missing and "Implementation-Version" present, the latter's
                // value is returned.
                if (rvalue == null)
                    rvalue = manifest.getMainAttributes().getValue(secondary);
            }
            else 
                if (secondary != null)
                    rvalue = manifest.getMainAttributes().getValue(secondary);
        }
        return rvalue;
    }
}
