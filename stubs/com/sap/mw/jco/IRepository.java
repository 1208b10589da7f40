/*
 * Stand-in for the RFC library's IRepository (not available here): metadata of functions and
 * structures, and function templates made from them.
 */
package com.sap.mw.jco;

public interface IRepository {

    void addFunctionInterfaceToCache(JCO.MetaData function);

    void addStructureDefinitionToCache(JCO.MetaData structure);

    /** The template of a function whose interface was added; throws JCO.Exception for another name. */
    JCO.FunctionTemplate getFunctionTemplate(String name);
}
