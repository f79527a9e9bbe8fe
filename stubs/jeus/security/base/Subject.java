// Stand-in for the security service's subject (host class, not part of this module).
package jeus.security.base;

/**
 * A user of a security domain with the password the user presents.
 */
public class Subject {
    private final String domainName;
    private final String name;
    private final String password;

    private Subject(String domainName, String name, String password) {
        this.domainName = domainName;
        this.name = name;
        this.password = password;
    }

    public static Subject makeSubject(String domainName, String name, String password) {
        return new Subject(domainName, name, password);
    }

    public String getDomainName() {
        return domainName;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
