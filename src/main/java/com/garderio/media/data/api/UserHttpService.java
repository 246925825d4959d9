package com.garderio.media.data.api;

/**
 * User-related HTTP calls of a backend. The factories in this tree offer none and return null.
 */
public interface UserHttpService {
}
