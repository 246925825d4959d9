/*
 * Marker interface that adds no members to Detachable.
 */
package com.valroto.android.fsp.domain.interactor;

import com.valroto.android.fsp.domain.util.Detachable;

public interface DetachablePrepareUsecase extends Detachable {

}
