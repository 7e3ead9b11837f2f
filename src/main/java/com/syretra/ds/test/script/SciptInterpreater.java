/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.syretra.ds.test.script;

public class SciptInterpreater
{
}
