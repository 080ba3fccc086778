/*
 * Holds nested resource-kind classes that mirror the layout of Android's generated R class, one
 * per kind such as attr, style, layout, id and styleable. None declares any field.
 */
package com.lanronia.h7004;

public final class R2 {
    public static final class attr {
        // 自定义属性

    }

    public static final class style {
        // 样式
    }

    public static final class array {
        // 资源数组
    }

    /**
     * Empty like its neighbours, only without a label comment.
     */
    public static final class string {

    }

    public static final class dimen {
        // 资源尺寸
    }

    public static final class drawable {
        // 资源图片

    }

    public static final class color {
    }

    public static final class anim {
    }

    public static final class layout {
    }

    public static final class id {
    }

    public static final class bool {
    }

    public static final class integer {
    }

    public static final class plurals {
    }

    public static final class styleable {
    }
}
