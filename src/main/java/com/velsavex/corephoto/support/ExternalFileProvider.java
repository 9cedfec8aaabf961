package com.velsavex.corephoto.support;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the external_provider authority (photos on the shared storage): a provider
 * class is declared once in a manifest, so the second authority needs a class of its own.
 */
public class ExternalFileProvider extends FileProvider {
}
