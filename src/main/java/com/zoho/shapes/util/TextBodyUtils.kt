/*
 * Reads plain text out of TextBody protos and checks whether a paragraph style shows a bullet.
 * getText is the shared rule for one portion: a LINEBREAK portion becomes "\n", and any other
 * portion yields its t if set and non-empty, else an empty string. getTextLength, hasText and
 * convertToString all go through getText, while getParaText reads t directly.
 */
package com.zoho.shapes.util

import com.zoho.shapes.ParaStyleProtos.ParaStyle
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType
import com.zoho.shapes.ParagraphProtos.Paragraph
import com.zoho.shapes.PortionProtos.Portion
import com.zoho.shapes.PortionProtos.Portion.PortionType
import com.zoho.shapes.TextBodyProtos.TextBody

object TextBodyUtils {
    /**
     * Sums the getText lengths of all portions, so each line break counts as one character but
     * paragraph boundaries add nothing. Example: paragraphs "ab" and "c" give 3, while
     * convertToString returns "ab\nc" of length 4.
     */
    fun getTextLength(textBody: TextBody): Int {
        var len = 0
        for (para in textBody.parasList) {
            var paraLen = 0
            for (portion in para.portionsList) {
                paraLen += getText(portion).length
            }
            len += paraLen
        }
        return len
    }

    /**
     * Unlike getText, this appends t without checking hasT.
     */
    fun getParaText(paragraph: Paragraph): String {
        if (paragraph.portionsCount == 0) {
            return ""
        }

        val sb = StringBuilder()
        for (p in paragraph.portionsList) {
            if (p.hasType() && p.type == PortionType.LINEBREAK) {
                sb.append('\n')
            } else {
                sb.append(p.t)
            }
        }

        return sb.toString()
    }

    fun getText(portion: Portion): String {
        if (portion.hasType() && portion.type == PortionType.LINEBREAK) return "\n"
        return if (portion.hasT() && portion.t.isNotEmpty()) portion.t else ""
    }

    /**
     * An empty paragraph is skipped, so text in a later paragraph still counts. Only portions
     * with t set are counted, so a line break alone is not text.
     */
    fun hasText(textBody: TextBody?): Boolean {
        // A null body, or one with no paragraphs, yields false without looking further.
        if (textBody != null && textBody.parasCount > 0) {
            for (para in textBody.parasList) {
                if (para.portionsCount > 0) {
                    for (p in para.portionsList) {
                        if (p.hasT() && getText(p).isNotEmpty()) return true
                    }
                } else {
                    continue
                }
            }
        }
        return false
    }

    /**
     * Joins paragraphs with "\n" and adds no trailing newline, so one paragraph yields only its
     * own text and an empty body yields an empty string.
     */
    fun convertToString(textBody: TextBody): String {
        val sb = StringBuilder()
        for (i in 0 until textBody.parasCount) {
            val para = textBody.parasList[i]
            for (po in para.portionsList) {
                sb.append(getText(po))
            }
            if (i != textBody.parasCount - 1) {
                sb.append("\n")
            }
        }
        return sb.toString()
    }

    /**
     * True only when ProtoMigrationUtil.hasListStyle reports a list style, that style has a
     * bullet, and the bullet type is not NONE.
     */
    fun hasBullet(paraStyle: ParaStyle): Boolean {
        return ProtoMigrationUtil.hasListStyle(paraStyle) && paraStyle.listStyle.hasBullet() && paraStyle.listStyle.bullet.type !== BulletType.NONE
    }
}
