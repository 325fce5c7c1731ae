package com.k2.workspace.features.drafts
