/*
 * Exposes a SendInfo as JMX open data. The constructor copies the formatted values of a SendInfo
 * into an immutable CompositeDataSupport, and each getter reads one item back by key.
 */
package com.sap.sldserv;

import java.util.Date;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;

public class SendInfoCompositeDataImpl
	extends CompositeDataSupport
	implements SendInfoCompositeData
{
	public SendInfoCompositeDataImpl(
		SendInfo sendInfo)
		throws OpenDataException
	{
		// Values are matched to names by position, so this array's order must follow the names
		// array. The boolean values are boxed because open data items are objects.
		super(
			new CompositeType(
				compositeTypeName,
				compositeTypeDescription,
				names,
				descriptions,
				types),
				names,
				new Object[]{
					sendInfo.getHostIds(),
					new Boolean(sendInfo.getManagementRunInfo()),
					sendInfo.getNextTime(),
					sendInfo.getNextTimeString(),
					sendInfo.getParamString(),
					new Boolean(sendInfo.getSuccess()),
					sendInfo.getTimeString(),
					new Boolean(sendInfo.useRfcConnection())
				}
			);
	}

	public String getHostIds()
	{
		return (String) get(KEY_HostIds);
	}

	public boolean getManagementRunInfo()
	{
		// The item is never null, because the constructor always stores a boxed value under this
		// key.
		return ((Boolean) get(KEY_ManagementRunInfo)).booleanValue();
	}

	public Date getNextTime()
	{
		return (Date) get(KEY_NextTime);
	}

	public String getNextTimeString()
	{
		return (String) get(KEY_NextTimeString);
	}

	public String getParamString()
	{
		return (String) get(KEY_ParamString);
	}

	public boolean getSuccess()
	{
		return ((Boolean) get(KEY_Success)).booleanValue();
	}

	public String getTimeString()
	{
		return (String) get(KEY_TimeString);
	}

	public boolean getUseRfcConnection()
	{
		return ((Boolean) get(KEY_UseRfcConnection)).booleanValue();
	}
}
