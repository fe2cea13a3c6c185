package app.xc.epg.models;

/**
 * A saved account; every field holds the Encrypt form of its value.
 */
public class Account {
    /**
     * A new Account has all three fields null.
     */
    public String username;
    public String password;
    public String portal;
}
