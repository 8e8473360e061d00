/*
 * Adds nothing to FileProvider; it only gives the app its own provider class.
 */
package com.dallerel.ocr.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
