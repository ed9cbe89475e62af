/*
 * Holds a direction enum and three phrase sets, one per direction, that map recognized speech to
 * left, right or stop.
 */
package com.norrotec.signalcontroller.data;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class VoiceConst {

    public static enum Direction {
        left, right, stop
    }

    /**
     * Lookup with contains() is an exact, case-sensitive match on the whole string, so a longer
     * recognized sentence will not match unless it is split first.
     */
    public static final Set<String> LeftSyntax = new HashSet<>(Arrays.asList(
            "좌회전", "왼쪽", "left", "레프트", "왠 쪽", "왠 줘", "왜안줘", "잘자", "잘 자", "자 이제", "나의", "잘", "자회전", "자 회전", "자회", "차이점"
    ));
    public static final Set<String> RightSyntax = new HashSet<>(Arrays.asList(
            "우회전", "오른쪽", "right", "라이트", "오른 쪽", "오른", "오렌지", "오렌즈", "어른 줘", "오른 쪽", "무회전", "부회장", "오해정", "모회장", "대전"
    ));
    public static final Set<String> StopSyntax = new HashSet<>(Arrays.asList(
            "멈춰", "정지", "stop", "스톱", "스탑", "정직", "중지", "공지", "종지"
    ));
}
