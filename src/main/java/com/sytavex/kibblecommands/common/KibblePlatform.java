/*
 * Lists the services a platform plugin gives the shared code: a logger, a background task runner
 * and the database connection settings.
 */
package com.sytavex.kibblecommands.common;

import java.util.logging.Logger;

public interface KibblePlatform {

    Logger getLogger();

    void runAsync(Runnable r);

    String getDatabaseType();
    String getDatabaseHost();
    int getDatabasePort();
    String getDatabaseName();
    String getDatabaseUser();
    String getDatabasePass();
}
