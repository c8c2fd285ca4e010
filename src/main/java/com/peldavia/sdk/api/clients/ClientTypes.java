package com.peldavia.sdk.api.clients;

/**
 * The kinds of client that talk to the server; the name of a constant is its wire ClientType.
 */
public class ClientTypes extends com.peldavia.sdk.api.runtime.Enum {

    /**
     * Ordinals run 0 to 6 in declaration order. Renaming a constant changes the ClientType that is
     * sent.
     */
    public static final ClientTypes Lexmark = new ClientTypes("Lexmark", 0);
    public static final ClientTypes Ricoh = new ClientTypes("Ricoh", 1);
    public static final ClientTypes Samsung = new ClientTypes("Samsung", 2);
    public static final ClientTypes Mobile = new ClientTypes("Mobile", 3);
    public static final ClientTypes Plustek = new ClientTypes("Plustek", 4);
    public static final ClientTypes Kyocera = new ClientTypes("Kyocera", 5);
    public static final ClientTypes Canon = new ClientTypes("Canon", 6);

    /**
     * Protected, so instances come only from the constants here or from subclasses.
     */
    protected ClientTypes(String name, int ordinal) {
        super(name, ordinal);
    }

}
