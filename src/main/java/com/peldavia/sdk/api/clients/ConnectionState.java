/*
 * Lists the states an AllowedToConnect check can report, as constants of the runtime Enum base.
 * The ordinal of each constant must match the int Result in AllowedToConnect_Response, so
 * reordering or renumbering them changes how server replies are read.
 */
package com.peldavia.sdk.api.clients;

/**
 * Answer of AllowedToConnect; the ordinal of each state is the Result the server sends.
 */
public class ConnectionState extends com.peldavia.sdk.api.runtime.Enum {

    public static final ConnectionState NoConnection = new ConnectionState("NoConnection", 0);
    public static final ConnectionState ClientAllowed = new ConnectionState("ClientAllowed", 1);
    public static final ConnectionState ClientAllowedLoginRequired = new ConnectionState("ClientAllowedLoginRequired", 2);
    public static final ConnectionState ClientNotAllowed = new ConnectionState("ClientNotAllowed", 3);
    public static final ConnectionState ClientAllowedSSO = new ConnectionState("ClientAllowedSSO", 4);

    protected ConnectionState(String name, int ordinal) {
        super(name, ordinal);
    }

}
