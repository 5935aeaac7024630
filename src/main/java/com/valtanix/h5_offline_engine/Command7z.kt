package com.valtanix.h5_offline_engine

/** p7zip command lines. */
internal object Command7z {
    /** Extracts the archive into the directory, keeping its paths and overwriting existing files. */
    fun getExtractCmd(archivePath: String, outPath: String): String = "7z x '$archivePath' '-o$outPath' -aoa"
}
