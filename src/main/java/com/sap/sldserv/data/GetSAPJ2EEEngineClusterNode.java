/*
 * Builds the SLD instance data for the engine cluster. It makes one SAP_J2EEEngineServerNode
 * instance for each server cluster element and one SAP_J2EEEngineDispatcherNode instance for each
 * dispatcher element, and returns both classes in a single J2EEData. getData first reads the
 * system name property and fails if it is missing. For each class it then resets that class's
 * instance counter, creates each instance at the current counter value, fills its properties from
 * the cluster element, and raises the counter after adding it.
 */
package com.sap.sldserv.data;

import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.cluster.ClusterElement;
import com.sap.sldserv.J2EEClass;
import com.sap.sldserv.J2EEData;
import com.sap.sldserv.J2EEObjInst;
import com.sap.sldserv.Params;
import com.sap.sldserv.exception.ResourceUtil;
import com.sap.sldserv.exception.SldServiceException;
import com.sap.tc.logging.Location;

/**
 * SAP SLD specific data provider for class
 * <key>SAP_J2EEEngineServerNode</key>.
 */
public class GetSAPJ2EEEngineClusterNode extends GetData {

    /**
     * Passed to Location.getLocation and to the entry trace message, so this provider's trace
     * output is filed under its own class.
     */
    private static final Class clusterNodeClass = GetSAPJ2EEEngineClusterNode.class;



    /**
     * Constructor.
     *
     * @param anApplSrvCtx ApplicationServiceContext
     * @param anIdParams   Ids
     */
    public GetSAPJ2EEEngineClusterNode(final ApplicationServiceContext anApplSrvCtx, final Params.Ids anIdParams) {
        super(anApplSrvCtx, anIdParams);
        // LOCATION is an inherited field that is reassigned once super returns, so trace calls
        // made from this instance afterwards go to this class's location.
        LOCATION = Location.getLocation(clusterNodeClass);
    }


    /**
     * Returns the data gotten by the provider.
     *
     * @return J2EEData
     * @throws SldServiceException if an error occures
     */
    public J2EEData getData() throws SldServiceException {

        final String method = "getData";
        LOCATION.debugT(method, ResourceUtil.formatStringNoParameterLocalization("sld_9028", new Object[]{method, clusterNodeClass}));

        final J2EEData result = new J2EEData(idParams.getTypeId(), idParams.getVersionId());

        //-----------------------------------
        // Create class 'SAP_J2EEEngineServerNode'
        //-----------------------------------

        final String sid = getPropertyValue("SAPSYSTEMNAME");
        // Every instance needs SAPSystemName, so a missing system name fails the whole call
        // instead of returning partial data; the same message is traced and then thrown.
        if (sid == null) {
            LOCATION.debugT(method, ResourceUtil.formatString("sld_3023"));
            throw new SldServiceException(ResourceUtil.formatString("sld_3023"));
        }

        J2EEClass clazz = new J2EEClass("SAP_J2EEEngineServerNode");
        J2EEObjInst inst = null;

        // Numbering restarts for this class name. createObjectInst takes the current number and
        // raiseCurrInstNum advances it only after the instance is added, so servers are numbered
        // consecutively in array order: three elements get n, n+1 and n+2.
        resetInstanceNumber(clazz.getName());

        // An empty array still leaves the class, with no instances, in the result.
        ClusterElement[] sces = getAllServerClusterElements();

        String hostName;
        for (int i = 0; i < sces.length; i++) {

            inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));

            inst.addPropValue("Name", getSystemName(sces[i]));
            inst.addPropValue("CreationClassName", "SAP_J2EEEngineServerNode");
            inst.addPropValue("SAPSystemName", sid);

            hostName = getHostName(sces[i]);
            inst.addPropValue("SystemHome", hostName);
            inst.addPropValue("NodeID", String.valueOf(sces[i].getClusterId()));
            // Every server node is marked primary without any check; dispatcher instances below
            // get no IsPrimaryServer property at all.
            inst.addPropValue("IsPrimaryServer", "true");
            inst.addPropValue("NodeName", sces[i].getName());

            clazz.addInstance(inst);

            raiseCurrInstNum(clazz.getName());
        }

        result.addClass(clazz);

        //-----------------------------------
        // Create class 'SAP_J2EEEngineDispatcherNode'
        //-----------------------------------

        ClusterElement[] dces = getAllDispatcherClusterElements();

        // Reassigning the local clazz does not touch the server class object, which is already
        // held by result.
        clazz = new J2EEClass("SAP_J2EEEngineDispatcherNode");

        // The dispatcher counter is keyed by its own class name, so it is independent of the
        // server numbering.
        resetInstanceNumber(clazz.getName());
        inst = null;

        for (int i = 0; i < dces.length; i++) {

            inst = clazz.createObjectInst(getCurrInstNum(clazz.getName()));

            inst.addPropValue("Name", getSystemName(dces[i]));
            inst.addPropValue("CreationClassName", "SAP_J2EEEngineDispatcherNode");
            inst.addPropValue("SAPSystemName", sid);

            hostName = getHostName(dces[i]);
            inst.addPropValue("SystemHome", hostName);
            inst.addPropValue("NodeID", String.valueOf(dces[i].getClusterId()));
            inst.addPropValue("NodeName", dces[i].getName());

            clazz.addInstance(inst);

            raiseCurrInstNum(clazz.getName());
        }

        result.addClass(clazz);

        // The result holds two classes, servers first and then dispatchers.
        return result;
    }

    /**
     * Returns the class name, for which this object provides instance data.
     *
     * @return "SAP_J2EEEngineServerNode".
     */
    public String getServedClassName() {
        // Reports only the server node class, even though getData also yields the dispatcher
        // class.
        return "SAP_J2EEEngineServerNode";
    }

}
