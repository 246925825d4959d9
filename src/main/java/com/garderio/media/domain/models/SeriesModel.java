package com.garderio.media.domain.models;

/**
 * A series has only the common media fields; its seasons come from MediaDetailUseCase.
 */
public class SeriesModel extends MediaModel {
}
