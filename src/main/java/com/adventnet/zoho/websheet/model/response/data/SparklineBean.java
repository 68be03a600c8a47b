package com.adventnet.zoho.websheet.model.response.data;

/**
 * The sparklines part of a constraint response (ConstraintResponseHolder.setSparklineBean); its callers read no member of it.
 */
public class SparklineBean {
}
