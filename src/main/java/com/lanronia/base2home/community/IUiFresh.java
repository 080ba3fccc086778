package com.lanronia.base2home.community;

/**
 * Callbacks from data managers to the screen once loading or paging finishes.
 */
public interface IUiFresh {
    /**
     * 全部tab数据刷新
     *
     * @param success 刷新结果
     */
    void allTabUi(boolean success);

    /**
     * 子tab数据刷新
     *
     * @param fresh      刷新或分页
     * @param addedSomed 是否增加了元素
     * @param appended   增加的元素数量
     * @param category   分类标签
     */
    void subTabUi(boolean fresh, boolean addedSomed, int appended, String category);
}
