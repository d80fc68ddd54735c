/*
 * Decides whether an app package can be chatted with, by exact, case-sensitive membership in a
 * fixed list of seven messaging app package names.
 */
package indi.shinado.piping.pipes.impl.talk;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class ChatableHelper {
    public static final ChatableHelper INSTANCE = new ChatableHelper();

    public final void enableChat(){
    }

    /**
     * A package that is not in the list, including an empty string, gives false.
     */
    public final boolean chatable(@NotNull String pkg){
        return CollectionsKt.listOf(new String[]{"com.tencent.mobileqq", "com.whatsapp",
                "com.tencent.mm", "com.facebook.orca",
                "com.facebook.mlite", "org.telegram.messenger",
                "jp.naver.line.android"}).contains(pkg);
    }

    private ChatableHelper() {
    }
}
