/*
 * Plain holder pairing a domain with its blocked flag; both fields are public and can change.
 */
package com.app.watch.play123movies.models;

/**
 * A video domain and whether it has been found blocked.
 */
public class DomainInfo {
    public String domain;
    public boolean blocked;

    public DomainInfo(String domain, boolean blocked) {
        this.domain = domain;
        this.blocked = blocked;
    }
}
