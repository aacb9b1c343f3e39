/*
 * Three ranked domain entries, each with a blocked flag, plus a plain domain string.
 */
package com.app.watch.play123movies.models;

/**
 * The video domains the config names, in order of preference.
 */
public class DomainConfig {
    public DomainInfo primary;
    public DomainInfo secondary;
    public DomainInfo tertiary;
    public String domain;
}
