/*
 * Subclasses the support-library FileProvider without adding any behavior.
 */
package com.qc.student;

import android.support.v4.content.FileProvider;

public class FlyFileProvider extends FileProvider {
}
