/*
 * Stand-in for the analysis service's keys.
 */
package com.ixdetro.analysis;

public class AnalysisKey {

    public static final String URL_LOCAL = "local";
}
