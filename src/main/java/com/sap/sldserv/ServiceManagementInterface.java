package com.sap.sldserv;

import com.sap.engine.frame.state.ManagementInterface;

import java.util.Properties;
import java.util.Set;

/**
 * Management interface for the SLD service.
 */
public interface ServiceManagementInterface extends ManagementInterface {

  /**
   * Trigger the data collector.
   */
  public ServiceManagementResponse doCollect();

  /**
   * Get information about the time and success of the latest send data operation.
   *
   * @return SendInfo of the latest send data operation
   */
  public SendInfo getLastSendInfo();

  /**
   * Get information about the time and success of the latest send data operation.
   *
   * @return <code>CompositeData</code> type with SendInfo properties
   */
  public SendInfoCompositeData getLastSendInfoCompositeData();

  /**
   * Current collector information.
   */
  public String getCollectorInformation();

  /**
   * Current collector progress.
   */
  public int getCollectorProgress();

 /**
   * Current collector status.
   */
  public int getCollectorStatus();

  /**
   * Get the current configuration parameters for the SLD service.
   *
   * @return configuration parameter properties (name, value)
   * @see #setConfigParams
   */
  public Properties getConfigParams();

  /**
   * Set the configuration parameters for the SLD service.
   *
   * @param props configuration parameter properties to be set (name, value)
   * @return true if setting the configuration parameters was successful
   * @see #getConfigParams
   */
  public boolean setConfigParams(Properties props);

  /**
   * Clear the existing HTTP connection data.
   *
   * @return true if deleting was successful, otherwise false.
   */
  public boolean deleteHttpParams();

  /**
   * Clear the existing client connection data.
   *
   * @return true if deleting was successful, otherwise false.
   */
  public boolean deleteClientParams();

  /**
   * Check if the current configuration parameters are valid.
   *
   * @return true if current configuration parameters are valid
   */
  public boolean hasValidConnectParams();

  /**
   * Perform SLD security role mappings.
   *
   * @return true if role mappings has been successfully performed, otherwise false.
   */
  public boolean performRoleMapping();

  /**
   * Get the <code>Protection Domain</code> names.
   *
   * @return String array containing the names of the existing Protection Domain names
   */
  public String[] getDomainNames();

  /**
   * Gets the <code>Permissions</code> for the <code>Protection Domains</code>.
   *
   * @return {@link Set} containing permissions
   */
  public Set getSldPermissionsForDomains();

  /**
   * Set the <code>Permissions</code> for <code>Protection Domains</code>.
   *
   * @param permsets {@link Set} containing the <code>Permissions</code> to set
   * @return true if the setting of the new <code>Permissions</code>
   *         was successfull
   */
  public boolean setSldPermissionsForDomains(Set permsets);

  /**
   * Get the generation properties.
   *
   * @return {@link java.util.Properties} containing the generation properties
   */
  public Properties getGenerationParams();

  /**
   * Set the generation properties.
   *
   * @param generationParams {@link java.util.Properties} containing the generation properties
   * @return true if the generation properties were succcessfully set
   */
  public boolean setGenerationParams(Properties generationParams);

  /**
   * Validate actual generation properties.
   *
   * @return true if the properties were successfully validated
   *          or false if not
   * @see ServiceManagementInterface#setGenerationParams
   */
  public boolean validateCimClient();

  /**
   * Check if info data about domains is persistent.
   *
   * @return true if info data is persistent, otherwise false
   */
  public boolean domainInfoIsPersistent();
}
