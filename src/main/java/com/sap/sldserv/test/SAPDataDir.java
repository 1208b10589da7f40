/*
 * Stores SAPData by an id built from type and version, with a separate set of locked ids. The data
 * map is guarded by the object's monitor and the lock set by lockSync; getData refuses a locked
 * entry, while putData and containsId ignore locks. Any caller can unlock any id.
 */
package com.sap.sldserv.test;

import com.sap.sldserv.exception.SldServiceException;

import java.util.HashMap;
import java.util.Map;

public class SAPDataDir {
	private Map dataDir;

	private Map dataDirLocks;

	private Object lockSync;

	public SAPDataDir() {
		dataDir = new HashMap();
		dataDirLocks = new HashMap();
		lockSync = new Object();
	}

	public synchronized boolean containsId(String typeId, String versionId) {
		return dataDir.containsKey(buildId(typeId, versionId));
	}

	public synchronized SAPData getData(String typeId, String versionId)
			throws SldServiceException {
		String id = buildId(typeId, versionId);
		if (dataDir.containsKey(id)) {
			// Takes lockSync while holding this object's monitor; lock and unlock take only
			// lockSync, never this monitor.
			if (isLocked(typeId, versionId)) {
				throw new SldServiceException(
						"Data is locked (type/version): " + typeId + "/"
								+ versionId);
			}
			return (SAPData) dataDir.get(id);
		}
		return null;
	}

	public synchronized void putData(SAPData data) {
		dataDir.put(buildId(data.getType(), data.getVersion()), data);
	}

	public void lock(String typeId, String versionId)
			throws SldServiceException {
		String id = buildId(typeId, versionId);
		synchronized (lockSync) {
			if (dataDirLocks.containsKey(id)) {
				throw new SldServiceException(
						"Already locked (type/version): " + typeId + "/"
								+ versionId);
			}
			// Only the key's presence marks a lock; the null value is not used.
			dataDirLocks.put(id, null);
		}
	}

	public void unlock(String typeId, String versionId) {
		String id = buildId(typeId, versionId);
		synchronized (lockSync) {
			if (dataDirLocks.containsKey(id)) {
				dataDirLocks.remove(id);
			}
		}
	}

	public boolean isLocked(String typeId, String versionId) {
		String id = buildId(typeId, versionId);
		synchronized (lockSync) {
			return dataDirLocks.containsKey(id);
		}
	}

	private String buildId(String typeId, String versionId) {
		// The type's length comes first, so ("A","BC") gives "1:ABC" and ("AB","C") "2:ABC".
		return String.valueOf(typeId).length() + ":" + typeId + versionId;
	}
}
