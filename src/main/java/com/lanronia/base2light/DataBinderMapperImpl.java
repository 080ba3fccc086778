/*
 * Maps this module's four data-binding layouts to binding classes. A layout resource id is first
 * turned into a small local constant through layoutIds. The view's root tag must then match the
 * expected "layout/<name>_0" string before the matching binding is built. getLayoutId does the
 * reverse lookup from tag to resource id, and convertBrIdToString names binding variable ids.
 */
package com.lanronia.base2light;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanronia.base2light.databinding.B2lightAcCommunitySearchBindingImpl;
import com.lanronia.base2light.databinding.B2lightAcMyFollowingBindingImpl;
import com.lanronia.base2light.databinding.B2lightItemComment4VideoBindingImpl;
import com.lanronia.base2light.databinding.B2lightItemMyFollowingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_B2LIGHTACCOMMUNITYSEARCH = 1;

  private static final int LAYOUT_B2LIGHTACMYFOLLOWING = 2;

  private static final int LAYOUT_B2LIGHTITEMCOMMENT4VIDEO = 3;

  private static final int LAYOUT_B2LIGHTITEMMYFOLLOWING = 4;

  /**
   * Keyed by resource id; SparseIntArray.get returns 0 for absent keys, which is why the local
   * constants start at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.b2light_ac_community_search, LAYOUT_B2LIGHTACCOMMUNITYSEARCH);
    layoutIds.put(R.layout.b2light_ac_my_following, LAYOUT_B2LIGHTACMYFOLLOWING);
    layoutIds.put(R.layout.b2light_item_comment_4_video, LAYOUT_B2LIGHTITEMCOMMENT4VIDEO);
    layoutIds.put(R.layout.b2light_item_my_following, LAYOUT_B2LIGHTITEMMYFOLLOWING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Supplies the other mappers consulted alongside this one: the base adapters mapper and the
    // base2home module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanronia.base2home.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids give 0 and fall through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless view cannot be matched to a layout variant, so it fails with an exception rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_B2LIGHTACCOMMUNITYSEARCH: {
          if ("layout/b2light_ac_community_search_0".equals(tag)) {
            return new B2lightAcCommunitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for b2light_ac_community_search is invalid. Received: " + tag);
        }
        // Example: for R.layout.b2light_ac_my_following the lookup yields 2. A tag of
        // "layout/b2light_ac_my_following_0" builds B2lightAcMyFollowingBindingImpl, and any other
        // tag throws IllegalArgumentException naming the received tag.
        case  LAYOUT_B2LIGHTACMYFOLLOWING: {
          if ("layout/b2light_ac_my_following_0".equals(tag)) {
            return new B2lightAcMyFollowingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for b2light_ac_my_following is invalid. Received: " + tag);
        }
        case  LAYOUT_B2LIGHTITEMCOMMENT4VIDEO: {
          if ("layout/b2light_item_comment_4_video_0".equals(tag)) {
            return new B2lightItemComment4VideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for b2light_item_comment_4_video is invalid. Received: " + tag);
        }
        case  LAYOUT_B2LIGHTITEMMYFOLLOWING: {
          if ("layout/b2light_item_my_following_0".equals(tag)) {
            return new B2lightItemMyFollowingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for b2light_item_my_following is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout only the first view's tag is checked; there is no case here for
    // multi-view roots, so even a tagged view ends at the null return.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from the map both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it lacks, so an id such as 5 gives null.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Held in a nested class so the names table is built only when convertBrIdToString first touches
   * it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(5);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "holder");
      brNames.put(2, "item");
      brNames.put(3, "model");
      brNames.put(4, "users");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of layoutIds' keys: each tag string maps back to its layout resource id.
     */
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(4);

    static {
      layoutIdMap.put("layout/b2light_ac_community_search_0", R.layout.b2light_ac_community_search);
      layoutIdMap.put("layout/b2light_ac_my_following_0", R.layout.b2light_ac_my_following);
      layoutIdMap.put("layout/b2light_item_comment_4_video_0", R.layout.b2light_item_comment_4_video);
      layoutIdMap.put("layout/b2light_item_my_following_0", R.layout.b2light_item_my_following);
    }
  }
}
