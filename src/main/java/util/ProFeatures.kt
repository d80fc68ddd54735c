package util

typealias ProFeatures = features.ProFeatures
