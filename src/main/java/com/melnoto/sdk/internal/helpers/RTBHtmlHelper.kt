package com.melnoto.sdk.internal.helpers

/**
 * Creatives often come as bare markup. The WebView page gets the html, head and body tags they
 * lack; the head sets the viewport to the device width and the body has no margin.
 */
object RTBHtmlHelper {

    private const val HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"></head>"

    fun addMissingTags(html: String): String {
        var page = html
        if (!page.contains("<body", ignoreCase = true)) {
            page = "<body style=\"margin:0;padding:0;\">$page</body>"
        }
        if (!page.contains("<head", ignoreCase = true)) {
            // The head goes right after an existing html tag, else in front of everything.
            val htmlTag = Regex("<html[^>]*>", RegexOption.IGNORE_CASE).find(page)
            val at = if (htmlTag != null) htmlTag.range.last + 1 else 0
            page = page.substring(0, at) + HEAD + page.substring(at)
        }
        if (!page.contains("<html", ignoreCase = true)) {
            page = "<html>$page</html>"
        }
        return page
    }
}
