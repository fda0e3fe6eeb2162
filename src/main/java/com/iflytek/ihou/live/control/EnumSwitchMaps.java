/*
 * Builds nine lookup tables, one per enum, that turn an enum constant into a small int label. A
 * caller reads table[constant.ordinal()] and gets the constant's place in the list written below,
 * counting from 1, or 0 if that constant is not listed. All tables are filled once, in the static
 * initializer, when the class is first initialized. Each table is sized by values().length of the
 * enum that indexes it, so every ordinal of that enum is a valid index. A table's field name and
 * its indexing enum can differ, as with ResultType for the NodeMessageType table; the field
 * comments name the indexing enum.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.json.EventType;
import com.iflytek.ihou.live.nodejs.ResultType;
import com.iflytek.ihou.live.nodejs.entity.ChallengeResult;
import com.iflytek.ihou.live.nodejs.entity.ChampionStatus;
import com.iflytek.ihou.live.nodejs.entity.ErrorCode;
import com.iflytek.ihou.live.player.PlayerCacheManager;
import com.iflytek.ihou.live.player.RtmpErrorParser;

/**
 * Holds only static final arrays and is package-private, so only classes in
 * com.iflytek.ihou.live.control can read them; final fixes the array references, not their
 * contents.
 */
class EnumSwitchMaps {

    /**
     * Indexed by RtmpErrorParser.ErrType ordinals, with ten error types labelled 1 to 10 in the
     * order set below. For example, the slot at ERR_CLOSE.ordinal() holds 10 wherever ERR_CLOSE
     * sits in the enum. Unlike the other tables, this one is created in its declaration, before
     * the static block runs.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType = new int[RtmpErrorParser.ErrType.values().length];
    /**
     * Sized and indexed by ResultType; Type_Event, Type_Pitch, Type_Score and Type_Unknow read 1
     * to 4.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType;
    /**
     * Sized and indexed by ErrorCode; five challenge-related codes read 1 to 5, and every other
     * ErrorCode constant reads 0.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus;
    /**
     * Sized and indexed by EventType.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$json$LiveEventType;
    static final int[] $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType;
    static final int[] $SwitchMap$com$iflytek$ihou$live$control$PkLiveShowType;
    static final int[] $SwitchMap$com$iflytek$ihou$live$control$AnimationType;
    /**
     * Sized and indexed by ChampionStatus: CHAMPION reads 1, Challenger 2 and NO_ONE 3.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeWinner;
    /**
     * Sized and indexed by ChallengeResult; only CHAMPION (1) and CHALLENGER (2) are labelled.
     */
    static final int[] $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeRole;

    static {
        // Each assignment has its own try. If the named constant is absent from the enum class
        // loaded at run time, the NoSuchFieldError is swallowed, that slot stays 0 and the
        // remaining assignments still run. Without the try, one missing constant would fail class
        // initialization and leave every table in this class unusable.
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_TCP_CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_RTMP_CONNECT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_PUBLISH.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_PLAY.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_READ_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_READ_FAIL.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_WRITE_TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_WRITE_FAIL.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_ISE_PUBLISH.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$RtmpErrorParser$ErrType[RtmpErrorParser.ErrType.ERR_CLOSE.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
        // This table is created here rather than at its declaration. It must exist before the
        // assignments below index into it; otherwise they would throw NullPointerException, which
        // these catch blocks do not handle.
        $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType = new int[ResultType.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType[ResultType.Type_Event.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType[ResultType.Type_Pitch.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType[ResultType.Type_Score.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            // Type_Unknow gets its own label, 4, so a caller can tell it apart from an unlisted
            // ResultType constant, which reads 0.
            $SwitchMap$com$iflytek$ihou$live$nodejs$NodeMessageType[ResultType.Type_Unknow.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        // ErrorCode ordinals index this table, and its length follows ErrorCode.values(), so codes
        // added to ErrorCode are still in range and read 0.
        $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus = new int[ErrorCode.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus[ErrorCode.USER_CHALLENGE_SELF.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus[ErrorCode.USER_HAVESELECTSONG.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus[ErrorCode.USER_CHALLENGING.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus[ErrorCode.USER_CANCELCHALLENGEFAIL.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$UserChallengeStatus[ErrorCode.USER_CHALLENGEFAIL.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        // Thirteen event types get labels 1 to 13; any other EventType constant keeps 0 and
        // reaches the default branch.
        $SwitchMap$com$iflytek$ihou$live$json$LiveEventType = new int[EventType.values().length];
        try {
            // EVENT_TYPE_SYSTEMMESSAGE reads 1 because it is listed first, not because of its
            // ordinal.
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_TYPE_SYSTEMMESSAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_SYNC_TIME.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_TYPE_LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_SYNC_SONGLISTALL.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_SYNC_USERALL.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_CHALLENGE_CHANGE.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_CHALLENGE_END.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_CHALLENGE_CANCEL.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_JOINUSER.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_LEAVEUSER.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_SONGADD.ordinal()] = 11;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_ERRORSHOW.ordinal()] = 12;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$json$LiveEventType[EventType.EVENT_TYPE_USERMESSAGE.ordinal()] = 13;
        } catch (NoSuchFieldError ex) {
        }
        // Indexed by PlayerCacheManager.PlayType; Play_Local, Play_Network and
        // Play_Network_And_Cache read 1 to 3.
        $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType = new int[PlayerCacheManager.PlayType.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType[PlayerCacheManager.PlayType.Play_Local.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType[PlayerCacheManager.PlayType.Play_Network.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType[PlayerCacheManager.PlayType.Play_Network_And_Cache.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            // As with Type_Unknow, the unknown play type has a nonzero label, 4, that differs from
            // the 0 of an unlisted constant.
            $SwitchMap$com$iflytek$ihou$live$player$PlayerCacheManager$PlayType[PlayerCacheManager.PlayType.Play_Type_Unknow.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        // PkLiveShowType has three constants, and MsgDefault is never assigned here, so its slot
        // keeps the default 0. ShowNextSong reads 1 and ShowQueueReadySize reads 2.
        $SwitchMap$com$iflytek$ihou$live$control$PkLiveShowType = new int[PkLiveShowType.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$control$PkLiveShowType[PkLiveShowType.ShowNextSong.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$PkLiveShowType[PkLiveShowType.ShowQueueReadySize.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        // Six animation kinds read 1 to 6 in the order listed, from AnimationClap to
        // AnimationSlipper.
        $SwitchMap$com$iflytek$ihou$live$control$AnimationType = new int[AnimationType.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationClap.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationFlower.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationEgg.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationFireWork.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationLip.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$control$AnimationType[AnimationType.AnimationSlipper.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        // ChampionStatus and ChallengeResult both have a CHAMPION constant, but each enum has its
        // own table, so the two never share a slot.
        $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeWinner = new int[ChampionStatus.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeWinner[ChampionStatus.CHAMPION.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeWinner[ChampionStatus.Challenger.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeWinner[ChampionStatus.NO_ONE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        // Only two ChallengeResult constants are labelled here; any other ChallengeResult constant
        // reads 0.
        $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeRole = new int[ChallengeResult.values().length];
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeRole[ChallengeResult.CHAMPION.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$iflytek$ihou$live$nodejs$entity$ChallengeRole[ChallengeResult.CHALLENGER.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
