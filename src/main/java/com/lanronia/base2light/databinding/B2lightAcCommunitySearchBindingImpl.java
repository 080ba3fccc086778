/*
 * Binds a CommunitySearchViewModel to the search screen: hint text, two-way search text, a back
 * button, and search and clear buttons. Each source of change sets a bit in mDirtyFlags under the
 * object's lock and requests a rebind. executeBindings then takes and clears those bits in one
 * step and refreshes only the views whose inputs were flagged. The view model's three observables
 * are tracked as local fields 0 to 2 and are registered again on each pass. Clicks go through
 * numbered callbacks, and edits in searchEt flow back into viewModel.searchText.
 */
package com.lanronia.base2light.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanronia.base2light.BR;
import com.lanronia.base2light.R;
import com.lanronia.base2light.generated.callback.OnClickListener;
import com.lanronia.base2light.search.CommunitySearchViewModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class B2lightAcCommunitySearchBindingImpl extends B2lightAcCommunitySearchBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with ids but no binding expression take slots 6 to 12 of the bindings array; the
    // tagged, bound views fill slots 0 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_flag, 6);
    sViewsWithIds.put(R.id.iv_top_bg, 7);
    sViewsWithIds.put(R.id.view_list_bg, 8);
    sViewsWithIds.put(R.id.rl_search, 9);
    sViewsWithIds.put(R.id.search, 10);
    sViewsWithIds.put(R.id.iv_search, 11);
    sViewsWithIds.put(R.id.fra_content, 12);
  }
  /**
   * Created lazily and reused across passes; setValue only swaps the view model it forwards to.
   */
  private OnClickListenerImpl mOnClickListener;
  @Nullable
  private final View.OnClickListener mCallback7;
  @Nullable
  private final View.OnClickListener mCallback6;

  public B2lightAcCommunitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the size of the bindings array, covering slots 0 to 12.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private B2lightAcCommunitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observable local fields (hint, searchText, loading), matching cases 0 to
    // 2 of onFieldChange.
    super(bindingComponent, root, 3
        , (PercentRelativeLayout) bindings[0]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (EditText) bindings[4]
        , (FrameLayout) bindings[12]
        , (ImageView) bindings[5]
        , (ImageView) bindings[11]
        , (ImageView) bindings[7]
        , (PercentRelativeLayout) bindings[9]
        , (View) bindings[10]
        , (TextView) bindings[1]
        , (TextView) bindings[6]
        , (View) bindings[8]
        );
    // mapBindings located these views by their layout tags; once they are found the tags are
    // cleared.
    this.rootLayout.setTag(null);
    this.backIv.setTag(null);
    this.searchTv.setTag(null);
    this.searchEt.setTag(null);
    this.clearIv.setTag(null);
    this.hintTv.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new OnClickListener(this, 2);
    mCallback6 = new OnClickListener(this, 1);
    // Sets bit 0x10 so the first pass also attaches the click listeners and the text watcher.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x10 passes every mask executeBindings tests except
        // 0x100, which is derived during the pass; this forces a full refresh.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is known here; any other id returns false so the caller can tell
    // it was ignored.
    if (BR.viewModel == variableId) {
      setViewModel((CommunitySearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CommunitySearchViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 passes masks 0x19, 0x1e, 0x18 and 0x1a but not 0x10. A new view model therefore
      // rereads the hint, text and back listener without reattaching the watcher.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * localFieldId is the slot passed to updateRegistration. Only BR._all counts, which
   * ObservableField and ObservableBoolean send from set.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onFieldChangeHint((ObservableField<String>) object, fieldId);
      case 1 :
        return onFieldChangeSearchText((ObservableField<String>) object, fieldId);
      case 2 :
        return onFieldChangeBoolean((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onFieldChangeHint(ObservableField<String> Hint, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChangeSearchText(ObservableField<String> SearchText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChangeBoolean(ObservableBoolean Boolean, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a change made while views update lands in
    // mDirtyFlags and triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelSearchTextGet = null;
    String viewModelHintGet = null;
    int clearIvVisibility = 0;
    boolean hasSearchText = false;
    boolean viewModelLoadingGet = false;
    OnClickListenerImpl viewModelOnFinishClickListener = null;
    CommunitySearchViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> viewModelHint = null;
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                }
                // Swaps the observable watched in slot 0; a null view model leaves nothing
                // registered there.
                updateRegistration(0, viewModelHint);

                if (viewModelHint != null) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint.get();
                }
        }
        if ((dirtyFlags & 0x1eL) != 0) {
                ObservableField<String> viewModelSearchText = null;
                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText = viewModel.getSearchText();
                }
                updateRegistration(1, viewModelSearchText);

                if (viewModelSearchText != null) {
                    // read viewModel.searchText.get()
                    viewModelSearchTextGet = viewModelSearchText.get();
                }

                // read !TextUtils.isEmpty(viewModelSearchTextGet)
                hasSearchText = !TextUtils.isEmpty(viewModelSearchTextGet);
                // Bits 0x100 and 0x80 exist only in this local copy, and they decide below whether
                // loading is read at all.
                if(hasSearchText) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
        }
        if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
            if (mOnClickListener == null) {
                mOnClickListener = new OnClickListenerImpl();
            }
            viewModelOnFinishClickListener = mOnClickListener.setValue(viewModel);
        }
    }
    // Loading is read and registered only when the search text is non-empty.
    if ((dirtyFlags & 0x100L) != 0) {
            ObservableBoolean viewModelLoading = null;
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading = viewModel.getLoading();
            }
            updateRegistration(2, viewModelLoading);

            if (viewModelLoading != null) {
                // read viewModel.loading.get()
                viewModelLoadingGet = viewModelLoading.get();
            }
    }
    // For example, text "abc" with loading true gives VISIBLE, while empty text forces loading to
    // false and gives GONE.
    if ((dirtyFlags & 0x1eL) != 0) {
            // the clear button shows only while there is search text and loading is set
            if (!hasSearchText) {
                viewModelLoadingGet = false;
            }
            if(viewModelLoadingGet) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            clearIvVisibility = viewModelLoadingGet ? View.VISIBLE : View.GONE;
    }
    // The listener is null when the view model is null, which removes the back click.
    if ((dirtyFlags & 0x18L) != 0) {
        this.backIv.setOnClickListener(viewModelOnFinishClickListener);
    }
    // Runs only on full invalidation, so listeners and the watcher are attached once rather than
    // on every change.
    if ((dirtyFlags & 0x10L) != 0) {
        this.searchTv.setOnClickListener(mCallback6);
        TextViewBindingAdapter.setTextWatcher(this.searchEt, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, searchTextWatcher);
        this.clearIv.setOnClickListener(mCallback7);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // TextViewBindingAdapter.setText returns early when the text is unchanged, which stops a
        // loop with searchTextWatcher and keeps the cursor in place.
        TextViewBindingAdapter.setText(this.searchEt, viewModelSearchTextGet);
    }
    if ((dirtyFlags & 0x1eL) != 0) {
        this.clearIv.setVisibility(clearIvVisibility);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        TextViewBindingAdapter.setText(this.hintTv, viewModelHintGet);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    CommunitySearchViewModel viewModel = this.viewModel;
    boolean viewModelNotNull = false;

    // A click made while no view model is set is dropped.
    switch(sourceId) {
      case 1: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            // callback viewModel::search
            viewModel.search();
        }
        break;
      }
      case 2: {
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            // callback viewModel::clear
            viewModel.clear();
        }
        break;
      }
    }
  }
  /**
   * Reads the EditText on every edit and writes it into searchText. That sets bit 0x2, and the
   * next pass writes the same text back, which setText skips.
   */
  private InverseBindingListener searchTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchText.get()
            //         is viewModel.searchText.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(searchEt);
            // localize variables for thread safety
            CommunitySearchViewModel viewModel = B2lightAcCommunitySearchBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelSearchText = viewModel.getSearchText();
                if (viewModelSearchText != null) {
                    viewModelSearchText.set(callbackArg_0);
                }
            }
        }
    };
  public static class OnClickListenerImpl implements View.OnClickListener{
        private CommunitySearchViewModel value;
        /**
         * Returns null for a null view model, so the back button gets no listener instead of one
         * that forwards to nothing.
         */
        public OnClickListenerImpl setValue(CommunitySearchViewModel value) { this.value = value; return value == null ? null : this; }
        @Override
        public void onClick(View arg0) { this.value.onFinishClick(arg0); }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        0x1L: viewModel.hint
        0x2L: viewModel.searchText
        0x4L: viewModel.loading
        0x8L: viewModel
        0x10L: all bindings
        0x20L, 0x40L: clear button hidden / shown
        0x80L, 0x100L: search text empty / not empty
  flag mapping end*/
}
