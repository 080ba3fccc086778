/*
 * Package-private fields pairing a user's identity and nickname with a comment id.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

/**
 * 可用于记录艾特的用户
 *
 */
@Keep
public class AtUser {
    String identity;
    int identityType;
    String nickName;

    int commentId;
}
