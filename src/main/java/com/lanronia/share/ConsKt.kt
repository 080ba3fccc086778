package com.lanronia.share
