/*
 * File helpers that sum a directory's size recursively, optionally skipping files whose name
 * starts with a dot. They also turn a byte count into a two-decimal unit string and empty a
 * directory tree. Both size walkers return -1 when the receiver is not an existing directory, and
 * getFormattedDirSize relies on that to return an empty string.
 */
package bradalio.com.familysyokudou.date

import java.io.File

/** 判断是否为真实存在的文件夹 */
fun File.isExistingDirectory() = exists() && isDirectory

fun File.getDirSize(): Long {
    if (!isExistingDirectory()) return -1
    var size = 0L
    // A null listing adds nothing, so the size stays 0.
    listFiles()?.forEach {
        size += if (it.isDirectory) it.getDirSize() else it.length()
    }
    return size
}

/**
 * Picks the first unit the size stays under and divides by it; e.g. 1536 bytes is under 1024*1024,
 * so 1536/1024 = 1.5 prints as 1.50KB.
 */
private fun formatSize(size: Long): String {
    return when {
        size < 0                -> "shouldn't be less than zero!"

        size < 1024             -> String.format("%.2fB", size.toDouble() + 0.0005)

        size < 1024 * 1024      -> {
            val tmpSize = size.toDouble() / 1024
            String.format("%.2fKB", tmpSize + 0.0005)
        }
        size < 1024 * 1024 * 1024   -> {
            val tmpSize = size.toDouble() / (1024 * 1024)
            String.format("%.2fMB", tmpSize + 0.0005)
        }
        else -> {
            val tmpSize = size.toDouble() / (1024 * 1024 * 1024)
            String.format("%.2fGB", tmpSize + 0.0005)
        }
    }

}

fun File.lastPathSegment() = this.path.lastPathSegment()

/** 返回路径中最后一个分隔符之后的部分 */
fun String.lastPathSegment(): String {
    var filePath = this
    // e.g. "a/b/.c" gives ".c"; a blank string comes back unchanged.
    if (!isBlank()) filePath = filePath.substringAfterLast(File.separator)
    return filePath
}



/** 忽略隐藏文件后的文件夹校验 */
fun File.getDirSizeIgnoringHidden(): Long {
    if (!isExistingDirectory()) return -1
    var size = 0L
    listFiles()?.forEach {
        val itemSize = if (it.isDirectory) {
            it.getDirSizeIgnoringHidden()
        } else if (!it.lastPathSegment().startsWith(".")) {
            it.length()
        } else 0L
        size += itemSize
    }
    return size
}

fun File.getFormattedDirSize() = if (getDirSizeIgnoringHidden() == -1L) "" else formatSize(getDirSize())

fun File.deleteContents(dir: File): Boolean {
    // A missing directory counts as already empty; a path that exists but is not a directory
    // fails.
    if (!dir.exists()) return true
    if (!dir.isDirectory) return false

    var deleted = true
    dir.listFiles()?.forEach {
        // Subdirectories are emptied, then removed; true only when everything inside dir went.
        if (!it.isFile) deleted = deleteContents(it) && deleted
        deleted = it.delete() && deleted
    }

    return deleted
}
