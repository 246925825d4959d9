/*
 * Builds a fragment on demand. Because it extends Serializable, a creator can be stored and used
 * later.
 */
package com.valroto.android.fsp.presentation.fragment.creator;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public interface FragmentCreator extends Serializable {
  Fragment createFragment();
}
