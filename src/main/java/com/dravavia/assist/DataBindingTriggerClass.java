/*
 * Empty class with no fields or methods.
 */
package com.dravavia.assist;

public class DataBindingTriggerClass {

}
