/*
 * Groups one season's episodes under a title key. equals and hashCode must use the same fields, or
 * equal requests could land in different hash buckets.
 */
package com.app.watch.play123movies.models;

import java.util.List;
import java.util.Objects;

/**
 * The episodes of one season of one title. Two are equal when title key and season match,
 * whatever episodes they hold.
 */
public class ListingRequest {
    public String key;
    public List<MovieModel> items;
    public int season;

    public ListingRequest(String key, List<MovieModel> items, int season) {
        this.key = key;
        this.items = items;
        this.season = season;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListingRequest)) return false;
        ListingRequest other = (ListingRequest) o;
        // Objects.equals lets a null key equal another null key; season compares by value.
        return Objects.equals(key, other.key) && season == other.season;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, season);
    }
}
