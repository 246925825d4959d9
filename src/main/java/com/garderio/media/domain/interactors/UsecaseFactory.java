/*
 * Supplies the four use-case kinds for one backend; only the DRM getter takes an argument.
 */
package com.garderio.media.domain.interactors;

public interface UsecaseFactory {

    MediaListingUseCase getMediaListingUseCase();

    MediaDetailUseCase getSeriesDetailUseCase();

    PrepareMediaStreamingUseCase getPrepareMediaStreamingUseCase();

    DrmRegisterUseCase getDrmUseCase(WidevineDrm widevineDrm);
}
