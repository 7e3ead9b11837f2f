/*
 * Declares no members, so implementing it adds no methods.
 */
package com.syretra.ds.test.context;

public interface IContextComparator {

}
