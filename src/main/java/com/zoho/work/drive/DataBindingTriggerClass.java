package com.zoho.work.drive;

/**
 * Empty placeholder class, used to trigger data binding code generation.
 */
public class DataBindingTriggerClass {
}
