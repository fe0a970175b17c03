/*
 * Declares the public class Questions, which has no fields or methods.
 */
package com.seldatec.logic.model;

public class Questions {

}
