package com.lorroren.tiancai.adapter;
