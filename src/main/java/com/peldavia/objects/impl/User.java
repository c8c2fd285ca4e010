package com.peldavia.objects.impl;

/**
 * A user of the capture server: name and password, and an e-mail address that may be empty.
 */
public class User implements com.peldavia.objects.User {

    private String name;
    private String password;
    /**
     * Starts empty, and nothing in this class sets it.
     */
    private String email = "";

    public User(String name, String password) {
        // A null name becomes "", so getName never returns null; the password is kept as given,
        // null included.
        this.name = name == null ? "" : name;
        this.password = password;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    public String getEmail() {
        return this.email;
    }
}
