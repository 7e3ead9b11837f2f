/*
 * Loads a client configuration and saves an edited one back.
 */
package com.syretra.ds.api.business;

public interface IConfigureClientUseCase
{
    IClientConfiguration getClientConfiguration();

    void saveClientConfiguration(IClientConfiguration clientConfiguration);
}
