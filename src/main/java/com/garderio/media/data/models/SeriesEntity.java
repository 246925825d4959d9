package com.garderio.media.data.models;

/**
 * A series carries only the common media fields; its episodes are fetched by its id.
 */
public class SeriesEntity extends MediaEntity {
}
