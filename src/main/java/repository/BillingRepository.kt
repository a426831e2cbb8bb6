package repository

import base.BaseRepository
import network.ApiInterface

// ─── Billing / Update Billing API ─────────────────────────────
class BillingRepository(val apiInterface: ApiInterface) : BaseRepository()
