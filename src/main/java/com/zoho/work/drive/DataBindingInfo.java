/*
 * Empty class in the drive package that declares no fields or methods.
 */
package com.zoho.work.drive;

public class DataBindingInfo {

}
