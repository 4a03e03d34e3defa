/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package cn.ixsatro.stimulatebattlefieldapp.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
