/*
 * Abstract factory that creates the synchronize, configure-client and edit-item use cases behind
 * their interfaces.
 */
package com.syretra.ds.api.business;

public interface IUseCaseFactory
{
    // --------------------------- Abstract Factories methods -----------------------------

    ISynchronizeUseCase createSynchronizeUseCase();

    IConfigureClientUseCase createConfigureClientUseCase();

    IEditItemUseCase createEditItemUseCase();
}
