/*
 * Keeps the client-side model of the community post tab: categories, ad banners, labels, ids of
 * the user's posts with new replies, and posts grouped by label id for the latest-posts category,
 * whose id is "-1". allTabRequest loads everything at once, and onResponseTabPost wipes and
 * refills all of it. subTabRequest and subTabPagingRequest fetch one category's page, and
 * onResponseCategoryPost merges it into that category or label bucket. Responses arrive on the
 * main thread through EventBus and are handled only when transactions.isMyTransaction matches
 * them; success, or failure from baseError, is reported to the ITabResult listener.
 */
package com.lanronia.base2home.community.post;

import android.text.TextUtils;

import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.ITabRequest;
import com.lanronia.base2home.community.ITabResult;
import com.lanronia.base2home.community.reply.IdeaUnreadEvent;
import com.lanronia.base2home.community.reply.PostReplyConfig;
import com.lanronia.base2home.community.reply.ReplyNetManager;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostTab extends BaseNetManager implements ITabRequest {
    /**
     * Nulled in onDestroy; each callback checks it for null first, so responses landing after
     * destroy reach no listener.
     */
    private ITabResult tabResultListener;
    private List<Category> categories = new ArrayList();
    private List<AdBanner> banners = new ArrayList();
    /**
     * Post ids with new replies; markReplied uses them to flag posts in the user's own category.
     */
    private List<Long> newApplyIds = new ArrayList();
    private List<Label> labels = new ArrayList();
    /**
     * Key is a label id as a string, e.g. "1"; values are the latest-posts category's posts for
     * that label.
     */
    private ConcurrentHashMap<String, List<Post>> postsByLabel = new ConcurrentHashMap();

    public PostTab(ITabResult listener) {
        this.tabResultListener = listener;
    }

    /**
     * Seeds label bucket "1" with the posts of category "-1". The category's own list object is
     * stored, not a copy, so edits through either reference reach both. An empty or null list
     * leaves the bucket unset, and if several categories had id "-1" the last non-empty one would
     * win.
     */
    private void buildLatestPostList() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PostTab", "makeLabelDef()");
        }

        Iterator<Category> iterator = this.categories.iterator();

        while (iterator.hasNext()) {
            Category category = iterator.next();
            if (String.valueOf(-1).equals(category.getCategoryId())) {
                List<Post> postList = category.getPosts();
                if (postList != null && !postList.isEmpty()) {
                    this.postsByLabel.put(String.valueOf(1), postList);
                }
            }
        }

    }
    /**
     * Finds the first category with isOwn() true and sets each of its posts' reply flag to whether
     * the post id is in newApplyIds; with no own category or no posts nothing changes. Example:
     * ids [7] and own posts 7 and 9 give 7 replied and 9 not.
     */
    private void markReplied(List<Long> newApplyIds) {
        Iterator<Category> iterator = this.categories.iterator();
        Category targetCategory = null;
        while(iterator.hasNext()) {
            Category category = iterator.next();
            if (category.isOwn()) {
                targetCategory = category;
                break;
            }
        }
        if (targetCategory != null) {
            List<Post> postList = targetCategory.getPosts();
            if (postList != null && !postList.isEmpty()) {
                Iterator<Post> postIterator = postList.iterator();
                while (postIterator.hasNext()) {
                    Post targetPost = postIterator.next();
                    targetPost.setReply(newApplyIds.contains(targetPost.getPostId()));
                }
            }
        }
    }
    /**
     * Merges a fetched page into the matching store: an ordinary category's post list, or, for
     * category "-1", the bucket of labelId. Without paging the list is cleared first, so a first
     * page replaces and a paged page appends. An empty id or an unknown category changes nothing.
     */
    private void updateCategoryPosts(String categoryId, boolean paging, List<Post> postList, int labelId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        boolean isCategoryGoLatestPost = String.valueOf(-1).equals(categoryId);
        if (!isCategoryGoLatestPost) {
            Category targetCategory = null;
            Iterator<Category> iterator = this.categories.iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                if (String.valueOf(categoryId).equals(category.getCategoryId())) {
                    targetCategory = category;
                    break;
                }
            }
            if (targetCategory == null) {
                return;
            }
            // A category that came without a post list gets one, as label lists do below.
            List<Post> categoryPosts = targetCategory.getPosts();
            if (categoryPosts == null) {
                categoryPosts = new ArrayList();
                targetCategory.setPosts(categoryPosts);
            }
            if (!paging) {
                categoryPosts.clear();
            }
            if (postList != null && !postList.isEmpty()) {
                categoryPosts.addAll(postList);
            }
        } else {
            // For label 1 this bucket can be the category "-1" list placed there by
            // buildLatestPostList, so clearing it also empties that category's posts.
            String cat = String.valueOf(labelId);
            List<Post> labelPosts = this.postsByLabel.get(cat);
            if (labelPosts == null) {
                labelPosts = new ArrayList();
                this.postsByLabel.put(cat, labelPosts);
            }
            if (!paging) {
                labelPosts.clear();
            }
            if (postList != null && !postList.isEmpty()) {
                labelPosts.addAll(postList);
            }
        }
    }

    public List<Category> getCategories() {
        return this.categories;
    }

    @Override
    public void allTabRequest() {
        // The new transaction travels with the request so onResponseTabPost can recognise the
        // reply as its own.
        RequestTabPost request = new RequestTabPost(this.transactions.createTransaction());
        Cache.get(ICommunityNet.class).getTabPost().enqueue(new Network.IHCallBack(request));
    }
    public List<AdBanner> getBanners() {
        return this.banners;
    }
    @Override
    protected void baseError(ErrorResponse errorResponse) {
        super.baseError(errorResponse);
        BaseRequest request = errorResponse.request;
        String key;
        boolean paging;
        // Failure is routed by request type; the reported key is the requested category id, and a
        // paging failure reports a count of 0.
        if (request instanceof RequestTabPost) {
            if (this.tabResultListener != null) {
                this.tabResultListener.allTabResult(false);
            }
        } else if (request instanceof RequestCategoryPost && this.tabResultListener != null) {
            RequestCategoryPost postCate = (RequestCategoryPost) request;
            paging = postCate.isPaging();
            key = String.valueOf(postCate.getCategory());
            if (paging) {
                this.tabResultListener.subTabPagingResult(false, key, 0);
            } else {
                this.tabResultListener.subTabResult(false, key);
            }
        }
    }

    /**
     * Returns null for a label that has no bucket yet.
     */
    public List<Post> getPosts(int labelId) {
        return this.postsByLabel.get(String.valueOf(labelId));
    }

    public List<Label> getLabels() {
        return this.labels;
    }

    public List<Long> getNewApplyIds() {
        return this.newApplyIds;
    }


    /**
     * Returns the first category whose id equals key, or null for an empty key or no match.
     */
    public Category findCategory(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Iterator<Category> iterator = this.categories.iterator();

            Category category;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                category = iterator.next();
            } while (!key.equals(category.getCategoryId()));

            return category;
        }
    }

    /**
     * Id of the first category with isOwn() true, or null when there is none.
     */
    public String getOwnCategoryId() {
        Iterator<Category> iterator = this.categories.iterator();

        Category category;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            category = iterator.next();
        } while (!category.isOwn());

        return category.getCategoryId();
    }
    /**
     * Position of the first own category in categories, or -1 when the list is empty or no
     * category is own.
     */
    public int indexOfOwnCategory() {
        if (this.categories.isEmpty()) {
            return -1;
        } else {
            int size = this.categories.size();

            for (int index = 0; index < size; ++index) {
                Category category = this.categories.get(index);
                if (category.isOwn()) {
                    return index;
                }
            }
            return -1;
        }
    }

    /**
     * Removes the first post with postId from the first category whose id matches, and returns
     * that category's list after removal, which is null if the category has no list. Null is also
     * returned for an empty id or an unknown category.
     */
    public List<Post> removePost(String categoryId, long postId) {
        if (TextUtils.isEmpty(categoryId)) {
            return null;
        } else {
            Iterator<Category> iterator = this.categories.iterator();

            while (iterator.hasNext()) {
                Category category = iterator.next();
                if (categoryId.equals(category.getCategoryId())) {
                    List<Post> posts = category.getPosts();
                    if (posts != null) {
                        Iterator<Post> postIterator = posts.iterator();

                        while (postIterator.hasNext()) {
                            Post post = postIterator.next();
                            if (post.getPostId() == postId) {
                                postIterator.remove();
                                break;
                            }
                        }
                    }
                    return posts;
                }
            }
            return null;
        }
    }

    /**
     * Replaces the id list with replyIds, where null or empty means none, then refreshes the own
     * category's reply flags, so a null argument marks every own post as not replied.
     */
    public void setNewPostReplyIds(List<Long> replyIds) {
        this.newApplyIds.clear();
        if (replyIds != null && !replyIds.isEmpty()) {
            this.newApplyIds.addAll(replyIds);
        }
        markReplied(newApplyIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later responses from calling back into a destroyed screen.
        this.tabResultListener = null;
        this.categories.clear();
        this.newApplyIds.clear();
        this.banners.clear();
        this.labels.clear();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onResponseCategoryPost(ResponseCategoryPost response) {
        // Responses to other managers' requests also arrive on the bus; only this manager's
        // transactions are handled.
        if (this.transactions.isMyTransaction(response)) {
            RequestCategoryPost request = response.getRequest();
            String categoryId = request.getCategory();
            boolean paging = request.isPaging();
            List<Post> posts = response.getData();
            // count stays 0 for a null page and is passed to the paging callback, e.g. a paged
            // reply of 20 posts reports 20.
            int count = 0;
            if (posts != null) {
                count = posts.size();
            }
            this.updateCategoryPosts(categoryId, paging, posts, request.getLabelId());
            if (!paging) {
                // Banners belong to the first page of label 1 of the latest-posts category. That
                // reply replaces them, and a reply without banners leaves none.
                if (String.valueOf(-1).equals(categoryId) && request.getLabelId() == 1) {
                    this.banners.clear();
                    List<AdBanner> newBanners = response.getAdBanners();
                    if (newBanners != null && !newBanners.isEmpty()) {
                        this.banners.addAll(newBanners);
                    }
                }

                // Every non-paged page also refreshes the new-reply ids, reply flags, unread event
                // and read-id sync.
                this.setNewPostReplyIds(response.getNewPostReplyList());
                IdeaUnreadEvent.postIdeaUnread(!this.newApplyIds.isEmpty());
                ReplyNetManager.shared.syncPostReadIds();
            }

            // The label bucket is then replaced by a fresh copy of the page, detaching it from any
            // list it shared with a category.
            if (String.valueOf(-1).equals(categoryId) && !paging) {
                List<Post> post = new ArrayList();
                if (count > 0) {
                    post.addAll(posts);
                }

                this.postsByLabel.put(String.valueOf(request.getLabelId()), post);
            }

            if (this.tabResultListener != null) {
                if (paging) {
                    this.tabResultListener.subTabPagingResult(true, categoryId, count);
                } else {
                    this.tabResultListener.subTabResult(true, categoryId);
                }

            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onResponseTabPost(ResponseTabPost response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PostTab", "onResponseTabPost()");
        }
        // A full load wipes all state first, including every label bucket, so nothing from an
        // earlier load survives.
        this.categories.clear();
        this.newApplyIds.clear();
        this.banners.clear();
        this.labels.clear();
        this.postsByLabel.clear();
        List<Long> ids = response.getNewApplyIds();
        if (ids != null && !ids.isEmpty()) {
            this.newApplyIds.addAll(ids);
        }

        // Posted before categories are filled, based only on the ids in this response.
        IdeaUnreadEvent.postIdeaUnread(!this.newApplyIds.isEmpty());
        List<Category> categoryList = response.getPostCategories();
        if (categoryList != null && !categoryList.isEmpty()) {
            this.categories.addAll(categoryList);
            // Runs after categories are filled, because it reads them to seed label 1.
            this.buildLatestPostList();
        }

        List<AdBanner> newBanners = response.getBanners();
        if (newBanners != null && !newBanners.isEmpty()) {
            this.banners.addAll(newBanners);
        }

        List<Label> newLabels = response.getLabels();
        if (newLabels != null && !newLabels.isEmpty()) {
            this.labels.addAll(newLabels);
        }

        if (this.tabResultListener != null) {
            this.tabResultListener.allTabResult(true);
        }

        // With no new replies the stored read post ids are cleared; otherwise they are synced
        // through ReplyNetManager.
        if (this.newApplyIds.isEmpty()) {
            PostReplyConfig.read().clearHadReadPostIds();
        } else {
            ReplyNetManager.shared.syncPostReadIds();
        }

    }

    @Override
    public void subTabPagingRequest(String categoryId, long sortTime, long topTime, int labelId, int limit) {
        // Label ids below 1 are raised to 1, e.g. 0 or -1 become 1. sortTime, topTime and limit
        // pass through from the caller, and the request is marked as paging.
        labelId = Math.max(1, labelId);
        RequestCategoryPost request = new RequestCategoryPost(this.transactions.createTransaction(), categoryId, sortTime, topTime, limit, labelId, true);
        Cache.get(ICommunityNet.class).getCategoryPost(request.getSortTime(), request.getTopTime(), request.getCategory(), request.getLabelId(), request.getLimit()).enqueue(new Network.IHCallBack(request));
    }

    @Override
    public void subTabRequest(String categoryId, int labelId) {
        labelId = Math.max(1, labelId);
        // A first page starts from sortTime and topTime 0 with a limit of 50 and paging false, so
        // its reply replaces the stored list.
        RequestCategoryPost request = new RequestCategoryPost(this.transactions.createTransaction(), categoryId, 0L, 0L, 50, labelId, false);
        Cache.get(ICommunityNet.class).getCategoryPost(request.getSortTime(), request.getTopTime(), request.getCategory(), request.getLabelId(), request.getLimit()).enqueue(new Network.IHCallBack(request));
    }
}
