package util

typealias StoreLinks = links.StoreLinks
