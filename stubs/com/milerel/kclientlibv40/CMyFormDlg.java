/*
 * Stand-in for the larger program's form dialog, whose screens can't be rebuilt from this library.
 * Each handler only keeps what it was handed, in order: the instance ones in handled, the static
 * ones in handledStatic. handleOpcode128 answers 0, so a run may go on.
 */
package com.milerel.kclientlibv40;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CMyFormDlg
{
    public static final List<String> handledStatic = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set from another thread to stop a run before its next op.
     */
    public volatile boolean aborted;
    public int projectId;
    public String projectPrefix;
    public boolean deferredUpdatePending;
    public final List<String> handled = Collections.synchronizedList(new ArrayList<String>());

    static String join(Object... what)
    {
        StringBuilder b = new StringBuilder();

        for (Object o : what)
        {
            if(b.length() > 0)
                b.append(' ');

            b.append(o);
        }

        return b.toString();
    }

    void keep(Object... what)
    {
        handled.add(join(what));
    }

    static void keepStatic(Object... what)
    {
        handledStatic.add(join(what));
    }

    public void runDeferredUpdate()
    {
        keep("runDeferredUpdate");
    }

    public void finishOpcode(Operation op)
    {
        keep("finishOpcode", op.name);
    }

    public void handleOpcode2(int code)
    {
        keep(2, code);
    }

    public int handleOpcode128(Operation op, boolean tryOnly)
    {
        keep(128, op.name, tryOnly);
        return 0;
    }

    public void handleOpcode6(Operation op)
    {
        keep(6, op.name);
    }

    public void handleOpcode7(Operation op)
    {
        keep(7, op.name);
    }

    public void handleOpcode8(Operation op)
    {
        keep(8, op.name);
    }

    public void handleOpcode9(Operation op)
    {
        keep(9, op.name);
    }

    public void handleOpcode10(Operation op)
    {
        keep(10, op.name);
    }

    public void handleOpcode11(Operation op)
    {
        keep(11, op.name);
    }

    public void handleOpcode12(Operation op)
    {
        keep(12, op.name);
    }

    public void handleOpcode13(Operation op)
    {
        keep(13, op.name);
    }

    public void handleOpcode14(Operation op)
    {
        keep(14, op.name);
    }

    public void handleOpcode15(Operation op)
    {
        keep(15, op.name);
    }

    public void handleOpcode34(Operation op, int tag)
    {
        keep(34, op.name, tag);
    }

    public void handleOpcode39(Operation op)
    {
        keep(39, op.name);
    }

    public void handleOpcode44(Operation op)
    {
        keep(44, op.name);
    }

    public void handleOpcode48(Operation op)
    {
        keep(48, op.name);
    }

    public void handleOpcode94(Operation op)
    {
        keep(94, op.name);
    }

    public void handleOpcode101(Operation op)
    {
        keep(101, op.name);
    }

    public void handleOpcode103(Operation op)
    {
        keep(103, op.name);
    }

    public void handleOpcode135(Operation op)
    {
        keep(135, op.name);
    }

    public void handleOpcode158(Operation op)
    {
        keep(158, op.name);
    }

    public void handleOpcode170(Operation op)
    {
        keep(170, op.name);
    }

    public void handleOpcode177(Operation op)
    {
        keep(177, op.name);
    }

    public void handleOpcode178(Operation op)
    {
        keep(178, op.name);
    }

    public void handleOpcode179(Operation op)
    {
        keep(179, op.name);
    }

    public void handleOpcode180(Operation op)
    {
        keep(180, op.name);
    }

    public void handleOpcode181(Operation op)
    {
        keep(181, op.name);
    }

    public void handleOpcode214(Operation op)
    {
        keep(214, op.name);
    }

    public void handleOpcode215(Operation op)
    {
        keep(215, op.name);
    }

    public void handleOpcode216(Operation op)
    {
        keep(216, op.name);
    }

    public void handleOpcode217(Operation op)
    {
        keep(217, op.name);
    }

    public void handleOpcode218(Operation op)
    {
        keep(218, op.name);
    }

    public void handleOpcode219(Operation op)
    {
        keep(219, op.name);
    }

    public void handleOpcode224(Operation op)
    {
        keep(224, op.name);
    }

    public void handleOpcode228(Operation op)
    {
        keep(228, op.name);
    }

    public void handleOpcode229(Operation op)
    {
        keep(229, op.name);
    }

    public void handleOpcode230(Operation op)
    {
        keep(230, op.name);
    }

    public void handleOpcode231(Operation op)
    {
        keep(231, op.name);
    }

    public void handleOpcode232(Operation op)
    {
        keep(232, op.name);
    }

    public void handleOpcode237(Operation op)
    {
        keep(237, op.name);
    }

    public void handleOpcode251(Operation op)
    {
        keep(251, op.name);
    }

    public void handleOpcode252(Operation op)
    {
        keep(252, op.name);
    }

    public void handleOpcode257(Operation op)
    {
        keep(257, op.name);
    }

    public void handleOpcode293(Operation op, int tag)
    {
        keep(293, op.name, tag);
    }

    public void handleOpcode309(Operation op)
    {
        keep(309, op.name);
    }

    public void handleOpcode334(Operation op)
    {
        keep(334, op.name);
    }

    public void handleOpcode358(Operation op)
    {
        keep(358, op.name);
    }

    public static void handleOpcode359(Operation op)
    {
        keepStatic(359, op.name);
    }

    public void handleOpcode360(Operation op)
    {
        keep(360, op.name);
    }

    public void handleOpcode361(Operation op)
    {
        keep(361, op.name);
    }

    public void handleOpcode362(Operation op)
    {
        keep(362, op.name);
    }

    public void handleOpcode363(Operation op)
    {
        keep(363, op.name);
    }

    public void handleOpcode365(Operation op)
    {
        keep(365, op.name);
    }

    public void handleOpcode370(Operation op)
    {
        keep(370, op.name);
    }

    public void handleOpcode373(Operation op)
    {
        keep(373, op.name);
    }

    public void handleOpcode374(Operation op)
    {
        keep(374, op.name);
    }

    public void handleOpcode375(Operation op)
    {
        keep(375, op.name);
    }

    public static void handleOpcode376(Operation op)
    {
        keepStatic(376, op.name);
    }

    public void handleOpcode377(Operation op)
    {
        keep(377, op.name);
    }

    public void handleOpcode378(Operation op)
    {
        keep(378, op.name);
    }

    public void handleOpcode379(Operation op)
    {
        keep(379, op.name);
    }

    public void handleOpcode380(Operation op)
    {
        keep(380, op.name);
    }

    public void handleOpcode381(Operation op)
    {
        keep(381, op.name);
    }

    public void handleOpcode390(Operation op)
    {
        keep(390, op.name);
    }

    public static void handleOpcode391(Operation op)
    {
        keepStatic(391, op.name);
    }

    public void handleOpcode392(Operation op)
    {
        keep(392, op.name);
    }

    public void handleOpcode393(Operation op)
    {
        keep(393, op.name);
    }

    public void handleOpcode394(Operation op)
    {
        keep(394, op.name);
    }

    public void handleOpcode395(Operation op)
    {
        keep(395, op.name);
    }

    public void handleOpcode396(Operation op)
    {
        keep(396, op.name);
    }

    public void handleOpcode402(Operation op, int tag)
    {
        keep(402, op.name, tag);
    }

    public void handleOpcode403(Operation op, int tag)
    {
        keep(403, op.name, tag);
    }

    public void handleOpcode409(Operation op)
    {
        keep(409, op.name);
    }

    public static void handleOpcode410(Operation op)
    {
        keepStatic(410, op.name);
    }

    public void handleOpcode411(Operation op)
    {
        keep(411, op.name);
    }

    public void handleOpcode412(Operation op)
    {
        keep(412, op.name);
    }

    public void handleOpcode413(Operation op)
    {
        keep(413, op.name);
    }

    public void handleOpcode414(Operation op)
    {
        keep(414, op.name);
    }

    public void handleOpcode415(Operation op)
    {
        keep(415, op.name);
    }

    public void handleOpcode422(Operation op)
    {
        keep(422, op.name);
    }

    public static void handleOpcode423(Operation op)
    {
        keepStatic(423, op.name);
    }

    public void handleOpcode424(Operation op)
    {
        keep(424, op.name);
    }

    public void handleOpcode425(Operation op)
    {
        keep(425, op.name);
    }

    public void handleOpcode426(Operation op)
    {
        keep(426, op.name);
    }

    public void handleOpcode427(Operation op)
    {
        keep(427, op.name);
    }

    public void handleOpcode428(Operation op)
    {
        keep(428, op.name);
    }

    public void handleOpcode431(Operation op)
    {
        keep(431, op.name);
    }

    public void handleOpcode432(Operation op)
    {
        keep(432, op.name);
    }

    public void handleOpcode469(Operation op)
    {
        keep(469, op.name);
    }

    public void handleOpcode470(Operation op)
    {
        keep(470, op.name);
    }

    public void handleOpcode471(Operation op)
    {
        keep(471, op.name);
    }

    public void handleOpcode472(Operation op)
    {
        keep(472, op.name);
    }

    public static void handleOpcode473(Operation op)
    {
        keepStatic(473, op.name);
    }

    public void handleOpcode474(Operation op)
    {
        keep(474, op.name);
    }

    public void handleOpcode475(Operation op)
    {
        keep(475, op.name);
    }

    public void handleOpcode476(Operation op)
    {
        keep(476, op.name);
    }

    public void handleOpcode477(Operation op)
    {
        keep(477, op.name);
    }

    public void handleOpcode478(Operation op)
    {
        keep(478, op.name);
    }

    public static void handleOpcode495(Operation op)
    {
        keepStatic(495, op.name);
    }

    public void handleOpcode496(Operation op)
    {
        keep(496, op.name);
    }

    public void handleOpcode497(Operation op)
    {
        keep(497, op.name);
    }

    public void handleOpcode498(Operation op)
    {
        keep(498, op.name);
    }

    public void handleOpcode499(Operation op)
    {
        keep(499, op.name);
    }

    public void handleOpcode500(Operation op)
    {
        keep(500, op.name);
    }

    public void handleOpcode523(Operation op)
    {
        keep(523, op.name);
    }

    public static void handleOpcode524(Operation op)
    {
        keepStatic(524, op.name);
    }

    public void handleOpcode525(Operation op)
    {
        keep(525, op.name);
    }

    public void handleOpcode526(Operation op)
    {
        keep(526, op.name);
    }

    public void handleOpcode527(Operation op)
    {
        keep(527, op.name);
    }

    public void handleOpcode528(Operation op)
    {
        keep(528, op.name);
    }

    public void handleOpcode529(Operation op)
    {
        keep(529, op.name);
    }

    public void handleOpcode530(Operation op)
    {
        keep(530, op.name);
    }

    public void handleOpcode531(Operation op)
    {
        keep(531, op.name);
    }

    public void handleOpcode532(Operation op)
    {
        keep(532, op.name);
    }

    public void handleOpcode537(Operation op)
    {
        keep(537, op.name);
    }

    public void handleOpcode538(Operation op)
    {
        keep(538, op.name);
    }

    public void handleOpcode539(Operation op)
    {
        keep(539, op.name);
    }

    public void handleOpcode540(Operation op)
    {
        keep(540, op.name);
    }

    public void handleOpcode541(Operation op)
    {
        keep(541, op.name);
    }

    public void handleOpcode542(Operation op)
    {
        keep(542, op.name);
    }

    public void handleOpcode543(Operation op)
    {
        keep(543, op.name);
    }

    public void handleOpcode544(Operation op)
    {
        keep(544, op.name);
    }

    public void handleOpcode545(Operation op)
    {
        keep(545, op.name);
    }

    public void handleOpcode548(Operation op)
    {
        keep(548, op.name);
    }

    public void handleOpcode549(Operation op)
    {
        keep(549, op.name);
    }

    public void handleOpcode550(Operation op)
    {
        keep(550, op.name);
    }

    public void handleOpcode551(Operation op)
    {
        keep(551, op.name);
    }

    public void handleOpcode552(Operation op)
    {
        keep(552, op.name);
    }

    public void handleOpcode553(Operation op)
    {
        keep(553, op.name);
    }

    public void handleOpcode554(Operation op)
    {
        keep(554, op.name);
    }

    public void handleOpcode555(Operation op)
    {
        keep(555, op.name);
    }

    public void handleOpcode556(Operation op)
    {
        keep(556, op.name);
    }

    public void handleOpcode557(Operation op)
    {
        keep(557, op.name);
    }

    public void handleOpcode559(Operation op)
    {
        keep(559, op.name);
    }

    public void handleOpcode577(Operation op)
    {
        keep(577, op.name);
    }

    public void handleOpcode578(Operation op)
    {
        keep(578, op.name);
    }

    public void handleOpcode579(Operation op)
    {
        keep(579, op.name);
    }

    public void handleOpcode580(Operation op)
    {
        keep(580, op.name);
    }

    public void handleOpcode581(Operation op)
    {
        keep(581, op.name);
    }

    public static void handleOpcode582(Operation op)
    {
        keepStatic(582, op.name);
    }

    public void handleOpcode583(Operation op)
    {
        keep(583, op.name);
    }

    public void handleOpcode584(Operation op)
    {
        keep(584, op.name);
    }

    public void handleOpcode585(Operation op)
    {
        keep(585, op.name);
    }

    public void handleOpcode586(Operation op)
    {
        keep(586, op.name);
    }

    public void handleOpcode587(Operation op)
    {
        keep(587, op.name);
    }

    public void handleOpcode588(Operation op)
    {
        keep(588, op.name);
    }

    public static void handleOpcode589(Operation op)
    {
        keepStatic(589, op.name);
    }

    public void handleOpcode590(Operation op)
    {
        keep(590, op.name);
    }

    public void handleOpcode591(Operation op)
    {
        keep(591, op.name);
    }

    public void handleOpcode592(Operation op)
    {
        keep(592, op.name);
    }

    public void handleOpcode593(Operation op)
    {
        keep(593, op.name);
    }

    public void handleOpcode594(Operation op)
    {
        keep(594, op.name);
    }
}
